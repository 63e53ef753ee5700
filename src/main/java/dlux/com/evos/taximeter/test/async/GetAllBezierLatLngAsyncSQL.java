/*
 * Reads the smoothed coordinates of rows whose retaining_filter is 'ui', in insertion order, on a
 * background thread. It feeds each point to one BezierCurves instance, which keeps whatever state
 * it has across the whole pass. Every list it returns is appended, and null returns are skipped.
 * The combined list, or the exception, goes to the listener on the thread that created the task.
 */
package dlux.com.evos.taximeter.test.async;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import dlux.com.evos.taximeter.test.callback.OnGetAllBezierLatLngListener;
import dlux.com.evos.taximeter.test.util.BezierCurves;

import java.util.ArrayList;
import java.util.List;

public class GetAllBezierLatLngAsyncSQL extends Async {
    public SQLiteDatabase db = null;
    public OnGetAllBezierLatLngListener threadCallback;

    public GetAllBezierLatLngAsyncSQL(SQLiteDatabase db, OnGetAllBezierLatLngListener threadCallback) {
        this.db = db;
        this.threadCallback = threadCallback;
    }

    @Override
    public Message runInBackground() {
        Message msg = new Message();
        List<LatLng> array = new ArrayList<LatLng>();
        // One instance serves the whole cursor, so each call sees the points passed before it.
        BezierCurves bez = new BezierCurves();
        try{

            String sql = "select smoothed_longitude, smoothed_latitude from device_position where retaining_filter = 'ui' order by _id";

            // Rows with NULL smoothed values read as 0.0 from getDouble, so they become points at
            // latitude 0, longitude 0.
            Cursor cursor = db.rawQuery(sql, null);
            try {
            int longitude_col = cursor.getColumnIndexOrThrow("smoothed_longitude");
            int latitude_col = cursor.getColumnIndexOrThrow("smoothed_latitude");

            while (cursor.moveToNext()) {

                double longitude = cursor.getDouble(longitude_col);
                double latitude = cursor.getDouble(latitude_col);

                List<LatLng> bezierPoint = bez.getBezierCurve(new LatLng(latitude,longitude));

                if(bezierPoint != null) {
                    array.addAll(bezierPoint);
                }
            }
            } finally {
                cursor.close();
            }

        }catch (Exception e){
            return handler.obtainMessage(1, e);
        }
        // An empty table still yields a message with an empty list, so the listener is always
        // called.
        return handler.obtainMessage(1, array);

    }

    @Override
    public void runInParent(Message msg) {
        // The message is told apart by its payload type, because the success path and the failure
        // path both use code 1.
        if(msg.obj instanceof List) {
            List<LatLng> array = (List<LatLng>) msg.obj;
            threadCallback.onGetAllLatLng(array);
        }else if(msg.obj instanceof Exception) {
            threadCallback.onGetAllLatLngException((Exception) msg.obj);
        }

    }


}
