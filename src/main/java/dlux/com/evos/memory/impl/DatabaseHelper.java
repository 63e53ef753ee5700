package dlux.com.evos.memory.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the legacy key-value database that CommonContentProvider reads. The table is created only
 * when it is absent, so a database left by an older version keeps its rows.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, Common.DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is unique, so the provider's replace() overwrites a row with the same key.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Common.COMMON_TABLE_NAME + " ("
                + Common.KEY + " TEXT PRIMARY KEY, "
                + Common.VALUE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
