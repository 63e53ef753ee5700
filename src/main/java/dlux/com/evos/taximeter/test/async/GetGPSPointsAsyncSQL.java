/*
 * Loads stored positions whose retaining_filter is 'ui' and whose time lies in a given range, and
 * rebuilds each row as a GPSPoint. runInBackground runs the query and packs either the point list
 * or the caught exception into a Message with what = 1, using the handler inherited from Async.
 * runInParent expects a Message shaped that way and routes it to the listener by the type of its
 * obj. The database and listener are held in public fields set once by the constructor.
 */
package dlux.com.evos.taximeter.test.async;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Message;

import dlux.com.evos.taximeter.test.callback.OnGetGPSPointsListener;
import dlux.com.evos.taximeter.test.util.GPSPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetGPSPointsAsyncSQL extends Async {

    public SQLiteDatabase db=null;
    public OnGetGPSPointsListener threadCallback;
    public String fromTime;
    public String toTime;
    /**
     * Both dates become epoch-millisecond strings that are bound to the query, and SQL BETWEEN
     * includes both ends. A null date throws NullPointerException here, before any query runs.
     */
    public GetGPSPointsAsyncSQL(SQLiteDatabase _db, Date _from, Date _to, OnGetGPSPointsListener _threadCallback) {
        this.db = _db;
        this.fromTime = String.valueOf(_from.getTime());
        this.toTime = String.valueOf(_to.getTime());
        this.threadCallback = _threadCallback;
    }
    @Override
    public Message runInBackground() {
        Message msg = new Message();
        List<GPSPoint> ret = new ArrayList<GPSPoint>();
        String[] args={fromTime,toTime};

            try{
            // Rows come back in _id order, not sorted by time.
            Cursor cur = db.rawQuery(
                    "select * from device_position where retaining_filter = 'ui' and time between ? and ? order by _id",
                    args);
            try {

                // Column indices are resolved once before the loop. A missing column throws
                // IllegalArgumentException, which the outer catch delivers as an exception result.
                int provider = cur.getColumnIndexOrThrow("provider"),
                        longitude = cur.getColumnIndexOrThrow("longitude"),
                        latitude = cur.getColumnIndexOrThrow("latitude"),
                        altitude = cur.getColumnIndexOrThrow("altitude"),
                        accuracy = cur.getColumnIndexOrThrow("accuracy"),
                        bearing = cur.getColumnIndexOrThrow("bearing"),
                        speed = cur.getColumnIndexOrThrow("speed"),
                        time = cur.getColumnIndexOrThrow("time"),
                        device_time = cur.getColumnIndexOrThrow("device_time"),
                        smoothed_latitude = cur.getColumnIndexOrThrow("smoothed_latitude"),
                        smoothed_longitude = cur.getColumnIndexOrThrow("smoothed_longitude"),
                        smoothed_altitude = cur.getColumnIndexOrThrow("smoothed_altitude"),
                        smoothed_speed = cur.getColumnIndexOrThrow("smoothed_speed"),
                        retaining_filter = cur.getColumnIndexOrThrow("retaining_filter");
                while (cur.moveToNext()) {
                    // The GPSPoint(Location) constructor stamps device_time with the current
                    // clock. The stored value read at the setDeviceTime call below replaces it, so
                    // that call must stay after construction.
                    Location l = new Location(cur.getString(provider));
                    l.setLongitude(cur.getDouble(longitude));
                    l.setLatitude(cur.getDouble(latitude));
                    l.setAltitude(cur.getDouble(altitude));
                    l.setAccuracy(cur.getFloat(accuracy));
                    l.setBearing(cur.getFloat(bearing));
                    l.setSpeed(cur.getFloat(speed));
                    l.setTime(cur.getLong(time));
                    GPSPoint g = new GPSPoint(l);
                    g.setDeviceTime(cur.getLong(device_time));

                    g.setSmoothedLongitude(cur.getDouble(smoothed_longitude));
                    g.setSmoothedLatitude(cur.getDouble(smoothed_latitude));
                    g.setSmoothedAltitude(cur.getDouble(smoothed_altitude));

                    g.setSmoothedSpeed(cur.getFloat(smoothed_speed));
                    g.setRetainingFilter(cur.getString(retaining_filter));
                    ret.add(g);
                }
            } finally {
                // The finally block closes the cursor even when reading a row throws.
                cur.close();
            }
            // Success and failure both use what = 1, so the consumer can tell them apart only by
            // the type of obj.
            msg = handler.obtainMessage(1,ret);
        } catch (Exception e) {
            msg = handler.obtainMessage(1,e);
        }
        return msg;
    }

    @Override
    public void runInParent(Message msg) {
         // The cast is unchecked. An obj that is neither a List nor an Exception reaches no
         // listener method.
         if(msg.obj instanceof List){
            List<GPSPoint> _lt = (List<GPSPoint>) msg.obj;
             threadCallback.onGetGPSPoints(_lt);


         }else if(msg.obj instanceof Exception){
             Exception lt=(Exception) msg.obj;
             threadCallback.onGetGPSPointsException(lt);

         }
    }
}
