/*
 * Reads the raw, unsmoothed latitude and longitude of every row whose retaining_filter is 'ui', in
 * _id order, on a background thread. The result goes to the listener on the creating thread.
 * Success always sends a list, empty if no rows match; a failure sends the exception instead, and
 * the cursor is closed on both paths.
 */
package dlux.com.evos.taximeter.test.async;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import dlux.com.evos.taximeter.test.callback.OnGetAllNoSmoothedLatLngListener;

import java.util.ArrayList;
import java.util.List;

public class GetAllNoSmoothedLatLngAsyncSQL extends Async {
    public SQLiteDatabase db = null;
    public OnGetAllNoSmoothedLatLngListener threadCallback;

    public GetAllNoSmoothedLatLngAsyncSQL(SQLiteDatabase db, OnGetAllNoSmoothedLatLngListener threadCallback) {
        this.db = db;
        this.threadCallback = threadCallback;
    }

    @Override
    public Message runInBackground() {
        Message msg = new Message();
        List<LatLng> array = new ArrayList<LatLng>();
        // Declared outside the try so the finally block can close it even when rawQuery succeeds
        // but a column lookup throws.
        Cursor cursor = null;
        try{

            // Rows whose retaining_filter is NULL or any other value are excluded, because the
            // comparison is not true for them.
            String sql = "select longitude, latitude from device_position where retaining_filter = 'ui' order by _id";

            cursor = db.rawQuery(sql, null);
            int longitude_col = cursor.getColumnIndexOrThrow("longitude");
            int latitude_col = cursor.getColumnIndexOrThrow("latitude");

            while (cursor.moveToNext()) {
                double longitude = cursor.getDouble(longitude_col);
                double latitude = cursor.getDouble(latitude_col);
                // LatLng takes latitude first, so the order is swapped from the select list here.
                array.add(new LatLng(latitude,longitude));
            }

        }catch (Exception e){
            return handler.obtainMessage(1, e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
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
