/*
 * Deletes every row of device_position inside a transaction on a background thread. Only a failure
 * produces a message, so the listener hears only about errors.
 */
package dlux.com.evos.taximeter.test.async;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import dlux.com.evos.taximeter.test.callback.OnDelAllGPSPointsListener;

public class DelAllGPSPointsAsyncSQL extends Async {
    public SQLiteDatabase db = null;
    public OnDelAllGPSPointsListener threadCallback;

    public DelAllGPSPointsAsyncSQL(SQLiteDatabase db, OnDelAllGPSPointsListener threadCallback) {
        this.db = db;
        this.threadCallback = threadCallback;
    }

    @Override
    public Message runInBackground() {
        db.beginTransaction();
        try{

            db.delete("device_position",null,null);
            // Without this mark, endTransaction rolls the delete back.
            db.setTransactionSuccessful();
        }catch (Exception e){
            // The finally block still ends the transaction before this message is sent. On failure
            // that rolls the delete back.
            return handler.obtainMessage(1, e);
        }finally{
            db.endTransaction();
        }
        return null;
    }

    @Override
    public void runInParent(Message msg) {
        if(msg.obj instanceof Exception) {
            // The caught exception is replaced by a new SQLException with a fixed message.
            threadCallback.onDelAllGPSPointsException(new SQLException("Cannot delete a rows from the database"));
        }
    }
}
