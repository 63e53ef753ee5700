/*
 * setFile first closes any open database and then opens the new file read-only. If the open fails,
 * database is left null. existsTile and getTile then answer false or null instead of throwing. The
 * lookups and freeDatabases are synchronized on this object and share the one database field. A
 * zoom is converted to the stored z before each query, for example zoom 15 gives z 2 and zoom 17
 * gives z 0.
 */
package dlux.com.evos.google_map.offline.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

/**
 * Read-only access to a downloaded *.sqlitedb tile cache: table tiles(x, y, z, s, image), where
 * z is 17 minus the map zoom (17 is the deepest offline zoom) and s is 0.
 */
public class SQLiteMapDatabase {
    public static final String LOG_TAG = SQLiteMapDatabase.class.getSimpleName();
    public static final int MAX_ZOOM = 17;
    private static final String SQL_TILE_WHERE = " FROM tiles WHERE s = 0 AND x = ? AND y = ? AND z = ?";

    public SQLiteDatabase database;

    /**
     * Opens the file; a missing or unreadable file leaves the cache empty.
     */
    public void setFile(File file) {
        // Closes the previous file, so switching files does not leave the old handle open.
        freeDatabases();
        try {
            // NO_LOCALIZED_COLLATORS lets a downloaded file open even without the android_metadata
            // table that Android otherwise expects.
            database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "cannot open tile cache " + file + ": " + e.getMessage());
            database = null;
        }
    }

    private String[] args(int x, int y, int zoom) {
        // Query arguments are bound as strings; the zoom is inverted here, so callers pass map
        // zoom, never the stored z.
        return new String[]{String.valueOf(x), String.valueOf(y), String.valueOf(MAX_ZOOM - zoom)};
    }

    public synchronized boolean existsTile(int x, int y, int zoom) {
        if (database == null) {
            return false;
        }
        // COUNT(*) always returns one row, and try-with-resources closes the cursor even when the
        // query fails.
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*)" + SQL_TILE_WHERE, args(x, y, zoom))) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "tile lookup failed: " + e.getMessage());
            return false;
        }
    }

    public synchronized byte[] getTile(int x, int y, int zoom) {
        if (database == null) {
            return null;
        }
        try (Cursor cursor = database.rawQuery("SELECT image" + SQL_TILE_WHERE, args(x, y, zoom))) {
            // No matching row gives null, the same as a closed cache.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "tile read failed: " + e.getMessage());
            return null;
        }
    }

    public synchronized void freeDatabases() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
