/*
 * Inserts one GPS point on a background thread by calling DbManager.addPointSync with the database
 * it was given. Only failures reach the listener: success returns no message, so runInParent is
 * never called.
 */
package dlux.com.evos.taximeter.test.async;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Message;

import dlux.com.evos.taximeter.test.DbManager;
import dlux.com.evos.taximeter.test.callback.OnAddGPSPointListener;
import dlux.com.evos.taximeter.test.util.GPSPoint;

import java.util.Date;

public class AddGPSPointAsyncSQL extends Async {
    public final OnAddGPSPointListener threadCallback;
    public final SQLiteDatabase db;
    public final GPSPoint point;

    public AddGPSPointAsyncSQL(SQLiteDatabase db, Location point, OnAddGPSPointListener threadCallback) {
        this.db = db;
        // A raw Location is stamped with the current wall-clock time in milliseconds when the task
        // is built, not when the row is written.
        this.point = new GPSPoint(point, new Date().getTime());
        this.threadCallback = threadCallback;
    }

    public AddGPSPointAsyncSQL(SQLiteDatabase db, GPSPoint point, OnAddGPSPointListener threadCallback) {
        this.db = db;
        this.point = point;
        this.threadCallback = threadCallback;
    }

    @Override
    public Message runInBackground() {
        try{
            DbManager.addPointSync(db, point);
        }catch (SQLException e){
            return handler.obtainMessage(1, e);
        }
        return  null;
    }

    @Override
    public void runInParent(Message msg) {
        if(msg.obj instanceof Exception) {
            // The caught exception is replaced by a new SQLException with a fixed message.
            threadCallback.onAddGPSPointException(new SQLException("Cannot inserting a row into the database"));
        }
    }
}
