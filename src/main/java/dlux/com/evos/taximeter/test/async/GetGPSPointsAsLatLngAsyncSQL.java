/*
 * Fetches the raw coordinates of 'ui' rows whose time falls inside a date range, on a background
 * thread. The constructor turns both dates into millisecond strings for binding. runInBackground
 * builds a list in _id order, and runInParent hands either the list or the exception to the
 * listener on the creating thread.
 */
package dlux.com.evos.taximeter.test.async;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import dlux.com.evos.taximeter.test.callback.OnGetGPSPointsLatLngListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetGPSPointsAsLatLngAsyncSQL extends Async {
    public String fromTime;
    public String toTime;
    public SQLiteDatabase db = null;
    public OnGetGPSPointsLatLngListener threadCallback;

    public GetGPSPointsAsLatLngAsyncSQL(SQLiteDatabase db, Date fromTime, Date toTime, OnGetGPSPointsLatLngListener threadCallback) {
        this.db = db;
        // Parameters are bound as text, but time has NUMERIC affinity, so SQLite converts them and
        // compares numerically.
        this.fromTime = String.valueOf(fromTime.getTime());
        this.toTime = String.valueOf(toTime.getTime());
        this.threadCallback = threadCallback;
    }

    @Override
    public Message runInBackground() {
        Message msg = new Message();
        List<LatLng> array = new ArrayList<LatLng>();
        try{

            // BETWEEN includes both ends. For example, a range of 1000 to 2000 ms matches rows
            // with time 1000, 1500 or 2000, and none if from is later than to. Rows are ordered by
            // _id, not by time.
            String sql = "select longitude, latitude from device_position where retaining_filter = 'ui' and time between ? and ? order by _id";
            String[] params = {fromTime,toTime};

            Cursor cursor = db.rawQuery(sql, params);
            try {
            int longitude_col = cursor.getColumnIndexOrThrow("longitude");
            int latitude_col = cursor.getColumnIndexOrThrow("latitude");

            while (cursor.moveToNext()) {
                double longitude = cursor.getDouble(longitude_col);
                double latitude = cursor.getDouble(latitude_col);
                // LatLng takes latitude first, so the order is swapped from the select list here.
                array.add(new LatLng(latitude,longitude));
            }
            } finally {
                cursor.close();
            }

        }catch (Exception e){
            return handler.obtainMessage(1, e);
        }
        return handler.obtainMessage(1, array);

    }

    @Override
    public void runInParent(Message msg) {
        // Both outcomes use message code 1, so the payload type decides which listener method
        // runs.
        if(msg.obj instanceof List) {
            List<LatLng> array = (List<LatLng>) msg.obj;
            threadCallback.onGetGPSPointsLatLng(array);
        }else if(msg.obj instanceof Exception) {
            threadCallback.onGetGPSPointsLatLngException((Exception) msg.obj);
        }

    }

}
