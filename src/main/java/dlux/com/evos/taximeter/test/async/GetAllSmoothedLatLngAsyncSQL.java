/*
 * Reads the smoothed latitude and longitude of every row whose retaining_filter is 'ui', in _id
 * order, on a background thread. These are passed through unchanged, with no curve step. The list,
 * empty if nothing matches, or the exception is delivered to the listener on the thread that
 * created the task.
 */
package dlux.com.evos.taximeter.test.async;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import dlux.com.evos.taximeter.test.callback.OnGetAllSmoothedLatLngListener;

import java.util.ArrayList;
import java.util.List;

public class GetAllSmoothedLatLngAsyncSQL extends Async {
    public SQLiteDatabase db = null;
    public OnGetAllSmoothedLatLngListener threadCallback;

    public GetAllSmoothedLatLngAsyncSQL(SQLiteDatabase db, OnGetAllSmoothedLatLngListener threadCallback) {
        this.db = db;
        this.threadCallback = threadCallback;
    }

    @Override
    public Message runInBackground() {
        Message msg = new Message();
        List<LatLng> array = new ArrayList<LatLng>();
        try{

            String sql = "select smoothed_longitude, smoothed_latitude from device_position where retaining_filter = 'ui' order by _id";

            // Smoothed columns that are NULL, as in rows written before they were filled, read as
            // 0.0 and give points at latitude 0, longitude 0.
            Cursor cursor = db.rawQuery(sql, null);
            try {
            int longitude_col = cursor.getColumnIndexOrThrow("smoothed_longitude");
            int latitude_col = cursor.getColumnIndexOrThrow("smoothed_latitude");

            while (cursor.moveToNext()) {
                double longitude = cursor.getDouble(longitude_col);
                double latitude = cursor.getDouble(latitude_col);
                array.add(new LatLng(latitude,longitude));
            }
            } finally {
                // The inner finally closes the cursor before any exception reaches the outer
                // catch.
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
            threadCallback.onGetAllLatLng(array);
        }else if(msg.obj instanceof Exception) {
            threadCallback.onGetAllLatLngException((Exception) msg.obj);
        }

    }


}
