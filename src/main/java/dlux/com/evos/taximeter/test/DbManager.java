/*
 * Stores GPS fixes in one SQLite table, device_position, and reads them back either synchronously
 * or through background tasks. DbHelper creates the table at schema version 5 and adds columns to
 * older files when they are opened. All state is static: getInstance or the constructor must run
 * once to create openHelper before getDB or any method that calls it, or openHelper is still null.
 * setDatebaseName must run before that, because DbHelper reads databaseName only when it is
 * constructed. The asynchronous methods get the writable database, hand it to a task and return at
 * once, and results reach the listener later.
 */
package dlux.com.evos.taximeter.test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import dlux.com.evos.taximeter.test.async.AddGPSPointAsyncSQL;
import dlux.com.evos.taximeter.test.async.DelAllGPSPointsAsyncSQL;
import dlux.com.evos.taximeter.test.async.GetAllBezierLatLngAsyncSQL;
import dlux.com.evos.taximeter.test.async.GetAllNoSmoothedLatLngAsyncSQL;
import dlux.com.evos.taximeter.test.async.GetAllSmoothedLatLngAsyncSQL;
import dlux.com.evos.taximeter.test.async.GetGPSPointsAsLatLngAsyncSQL;
import dlux.com.evos.taximeter.test.async.GetGPSPointsAsyncSQL;
import dlux.com.evos.taximeter.test.callback.OnAddGPSPointListener;
import dlux.com.evos.taximeter.test.callback.OnDelAllGPSPointsListener;
import dlux.com.evos.taximeter.test.callback.OnGetAllBezierLatLngListener;
import dlux.com.evos.taximeter.test.callback.OnGetAllNoSmoothedLatLngListener;
import dlux.com.evos.taximeter.test.callback.OnGetAllSmoothedLatLngListener;
import dlux.com.evos.taximeter.test.callback.OnGetGPSPointsLatLngListener;
import dlux.com.evos.taximeter.test.callback.OnGetGPSPointsListener;
import dlux.com.evos.taximeter.test.util.GPSPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbManager {
    public static class DbHelper extends SQLiteOpenHelper {
        /**
         * Raising this number makes the framework call onUpgrade with the file's stored version
         * the next time the database is opened.
         */
        public static final int DB_VERSION = 5;

        public DbHelper(Context context) {
            // databaseName is read here once, so renaming the database after the helper exists
            // does not move it.
            super(context, DbManager.databaseName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            String sql = "";
            try{
                // A new file gets every column at once and is stamped version 5, so onUpgrade
                // never runs for it.
                sql = "CREATE TABLE [device_position] ([_id] INTEGER  PRIMARY KEY AUTOINCREMENT  NOT NULL, " +
                        "[provider] varchar(50), [latitude] numeric, [longitude] numeric, [altitude] numeric, [accuracy] numeric, " +
                        "[bearing] numeric, [speed] numeric, [time] numeric, [device_time] numeric, " +
                        "[smoothed_latitude] numeric, [smoothed_longitude] numeric, [smoothed_altitude] numeric, [smoothed_speed] numeric , [retaining_filter] varchar(30), " +
                        "[order_id] numeric, [taximeter_time_mode] numeric)";
                sqLiteDatabase.execSQL(sql);
            }catch (SQLException e){
                // The original exception is replaced by one with a fixed message, so its cause is
                // not carried along.
                throw new SQLException("SQL string is invalid ");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            String sql = "";
            notifyAll();
            try {
                // The steps are cumulative. Each block runs for every version older than the one
                // it targets, so a version-1 file passes through all four blocks in order. For
                // example, oldVersion 3 skips the first two blocks and adds smoothed_altitude,
                // smoothed_speed and then retaining_filter, order_id and taximeter_time_mode.
                if(oldVersion == 1) {
                    sql = "ALTER TABLE [device_position] ADD COLUMN [device_time] numeric ";
                    sqLiteDatabase.execSQL(sql);
                }
                if(oldVersion == 1 || oldVersion == 2){
                    sql = "ALTER TABLE [device_position] ADD COLUMN [smoothed_latitude] numeric ";
                    sqLiteDatabase.execSQL(sql);
                    sql = "ALTER TABLE [device_position] ADD COLUMN [smoothed_longitude] numeric ";
                    sqLiteDatabase.execSQL(sql);
                }
                if(oldVersion == 1 || oldVersion == 2 || oldVersion == 3) {
                    sql = "ALTER TABLE [device_position] ADD COLUMN [smoothed_altitude] numeric ";
                    sqLiteDatabase.execSQL(sql);
                    sql = "ALTER TABLE [device_position] ADD COLUMN [smoothed_speed] numeric ";
                    sqLiteDatabase.execSQL(sql);
                }
                if(oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4) {
                    sql = "ALTER TABLE [device_position] ADD COLUMN [retaining_filter] varchar(30) ";
                    sqLiteDatabase.execSQL(sql);
                    sql = "ALTER TABLE [device_position] ADD COLUMN [order_id] numeric ";
                    sqLiteDatabase.execSQL(sql);
                    sql = "ALTER TABLE [device_position] ADD COLUMN [taximeter_time_mode] numeric ";
                    sqLiteDatabase.execSQL(sql);
                }
            }catch (Exception e){
                throw new SQLException("SQL string is invalid ");
            }
        }
    }

    /**
     * Returns before any row is read; the task's Handler is created here on the calling thread, so
     * the listener runs on that thread, which needs a Looper.
     */
    public static void getAllBezierLatLng(OnGetAllBezierLatLngListener callback) throws SQLiteException {
        SQLiteDatabase db = getDB();
        GetAllBezierLatLngAsyncSQL all = new GetAllBezierLatLngAsyncSQL(db, callback);
        all.execute();
    }

    public static void getAllNoSmoothedLatLng(OnGetAllNoSmoothedLatLngListener callback) throws SQLiteException {
        SQLiteDatabase db = getDB();
        GetAllNoSmoothedLatLngAsyncSQL all = new GetAllNoSmoothedLatLngAsyncSQL(db, callback);
        all.execute();
    }

    /**
     * Runs on the caller's thread and returns one GPSPoint per row in insertion (_id) order, or an
     * empty list for an empty table. order_id is not read back.
     */
    public static List<GPSPoint> getAllPointsSync(SQLiteDatabase db) {
        List<GPSPoint> array = new ArrayList<GPSPoint>();
        String sql = "select * from device_position order by _id";
        String[] params = {};

        // NULL cells come back as 0 from getDouble, getFloat and getLong. For example, a row
        // stored with NULL altitude is read as altitude 0, and setAltitude then marks the Location
        // as having an altitude.
        Cursor cursor = db.rawQuery(sql, params);
        try {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, for example
        // on a file that was never upgraded; the finally block still closes the cursor.
        int provider_col = cursor.getColumnIndexOrThrow("provider");
        int longitude_col = cursor.getColumnIndexOrThrow("longitude");
        int latitude_col = cursor.getColumnIndexOrThrow("latitude");
        int altitude_col = cursor.getColumnIndexOrThrow("altitude");
        int accuracy_col = cursor.getColumnIndexOrThrow("accuracy");
        int bearing_col = cursor.getColumnIndexOrThrow("bearing");
        int speed_col = cursor.getColumnIndexOrThrow("speed");
        int time_col = cursor.getColumnIndexOrThrow("time");
        int device_time_col = cursor.getColumnIndexOrThrow("device_time");
        int smoothed_latitude_col = cursor.getColumnIndexOrThrow("smoothed_latitude");
        int smoothed_longitude_col = cursor.getColumnIndexOrThrow("smoothed_longitude");
        int smoothed_altitude_col = cursor.getColumnIndexOrThrow("smoothed_altitude");
        int smoothed_speed_col = cursor.getColumnIndexOrThrow("smoothed_speed");
        int retaining_filter_col = cursor.getColumnIndexOrThrow("retaining_filter");
        int taximeter_time_mode_col = cursor.getColumnIndexOrThrow("taximeter_time_mode");

        while (cursor.moveToNext()) {
            Location readPoint = new Location(cursor.getString(provider_col));
            readPoint.setLongitude( cursor.getDouble(longitude_col));
            readPoint.setLatitude( cursor.getDouble(latitude_col));
            readPoint.setAltitude( cursor.getDouble(altitude_col));
            readPoint.setAccuracy( cursor.getFloat(accuracy_col));
            readPoint.setBearing( cursor.getFloat(bearing_col));
            readPoint.setSpeed( cursor.getFloat(speed_col));
            readPoint.setTime( cursor.getLong(time_col));
            GPSPoint gpsPoint = new GPSPoint(readPoint);
            gpsPoint.setDeviceTime( cursor.getLong(device_time_col));
            gpsPoint.setSmoothedLongitude(cursor.getDouble(smoothed_longitude_col));
            gpsPoint.setSmoothedLatitude(cursor.getDouble(smoothed_latitude_col));
            gpsPoint.setSmoothedAltitude(cursor.getDouble(smoothed_altitude_col));
            gpsPoint.setSmoothedSpeed(cursor.getFloat(smoothed_speed_col));
            gpsPoint.setRetainingFilter(cursor.getString(retaining_filter_col));
            gpsPoint.setTaximeterTimeMode(cursor.getInt(taximeter_time_mode_col));
            array.add(gpsPoint);
        }

        } finally {
            cursor.close();
        }
        return array;
    }

    public static void getAllSmoothedAsLatLng(OnGetAllSmoothedLatLngListener callback) throws SQLiteException {
        SQLiteDatabase db = getDB();
        GetAllSmoothedLatLngAsyncSQL all = new GetAllSmoothedLatLngAsyncSQL(db, callback);
        all.execute();
    }

    /**
     * getWritableDatabase may create or upgrade the file on its first call, so it runs under the
     * class lock. That lock is the same one addPointSync(SQLiteDatabase, GPSPoint) takes.
     */
    public static synchronized SQLiteDatabase getDB() throws SQLiteException {
        try {
            return openHelper.getWritableDatabase();
        }catch (SQLiteException e){
            throw new SQLiteException("Database cannot be opened for writing");
        }
    }

    public static String getDatebaseName() {
        return databaseName;
    }

    /**
     * Lazy and unsynchronized, so two threads calling at once could each build an instance. Only
     * the first context is used, because the constructor skips an existing helper.
     */
    public static DbManager getInstance(Context context) {
        if(instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public DbManager(Context context) {
        if(openHelper == null){
            openHelper = new DbHelper(context);
        }
    }

    /**
     * Nulls are rejected before the database is opened. The date range itself is applied by the
     * task.
     */
    public static void getPoints(Date startDate, Date endDate, OnGetGPSPointsListener callback) throws Exception {
        if(startDate == null || endDate == null || callback == null) throw new NullPointerException("Null parameter");

        SQLiteDatabase db = getDB();
        GetGPSPointsAsyncSQL getter = new GetGPSPointsAsyncSQL(db, startDate, endDate, callback);
        getter.execute();
    }

    public static void getPointsAsLatLng(Date startDate, Date endDate, OnGetGPSPointsLatLngListener callback) throws NullPointerException, SQLiteException {
        if(startDate == null || endDate == null || callback == null) throw new NullPointerException("Null parameter");

        SQLiteDatabase db = getDB();
        GetGPSPointsAsLatLngAsyncSQL getter = new GetGPSPointsAsLatLngAsyncSQL(db, startDate, endDate, callback);
        getter.execute();
    }

    /**
     * Creates missing parent directories for a path. For "/a/b/tracker.db" it makes /a/b, while a
     * bare name such as "tracker.db" has no parent and nothing is created.
     */
    public static void setDatebaseName(String databaseName) {
        File db = new File(databaseName);
        if(!db.exists() && db.getParent() != null){
            File dir = new File(db.getParent());
            dir.mkdirs();
        }
        DbManager.databaseName = databaseName;
    }

    /**
     * The task wraps the Location in a GPSPoint, passing the current wall-clock time in
     * milliseconds as its second constructor argument.
     */
    public static void addPoint(Location newPoint, OnAddGPSPointListener callback) throws NullPointerException, SQLiteException {
        if(newPoint == null || callback == null) throw new NullPointerException("Null parameter");

        SQLiteDatabase db = getDB();
        AddGPSPointAsyncSQL getter = new AddGPSPointAsyncSQL(db, newPoint, callback);
        getter.execute();

    }

    public static void addPoint(GPSPoint newPoint, OnAddGPSPointListener callback) throws NullPointerException, SQLiteException {
        if(newPoint == null || callback == null) throw new NullPointerException("Null parameter");

        SQLiteDatabase db = getDB();
        AddGPSPointAsyncSQL getter = new AddGPSPointAsyncSQL(db, newPoint, callback);
        getter.execute();

    }

    /**
     * Blocks the calling thread for the insert. Failures surface as exceptions rather than through
     * a listener.
     */
    public static void addPointSync(GPSPoint newPoint) throws NullPointerException, SQLiteException {
        if(newPoint == null) throw new NullPointerException("Null parameter");

        SQLiteDatabase db = getDB();
        addPointSync(db, newPoint);

    }

    /**
     * Optional Location fields the fix does not have are stored as NULL rather than 0.
     * insertOrThrow raises SQLException on failure, which AddGPSPointAsyncSQL catches and reports.
     */
    public static synchronized void addPointSync(SQLiteDatabase db, GPSPoint newPoint) throws SQLException {
        ContentValues values = new ContentValues();

        Location point = newPoint.getLocation();
        values.put("provider", point.getProvider());
        values.put("latitude", point.getLatitude());
        values.put("longitude", point.getLongitude());
        values.put("altitude", point.hasAltitude() ? point.getAltitude() : null);
        values.put("accuracy", point.hasAccuracy() ? point.getAccuracy() : null);
        values.put("bearing", point.hasBearing() ? point.getBearing() : null);
        values.put("speed", point.hasSpeed() ? point.getSpeed() : null);
        values.put("time", point.getTime());
        values.put("device_time",newPoint.getDeviceTime());
        values.put("smoothed_latitude",newPoint.getSmoothedLatitude());
        values.put("smoothed_longitude",newPoint.getSmoothedLongitude());
        values.put("smoothed_altitude",newPoint.getSmoothedAltitude());
        values.put("smoothed_speed",newPoint.getSmoothedSpeed());
        values.put("retaining_filter",newPoint.getRetainingFilter());
        values.put("order_id",newPoint.getOrderId());
        values.put("taximeter_time_mode",newPoint.getTaximeter_time_mode());

        long rows = db.insertOrThrow("device_position", null, values);
        // insertOrThrow returns the new row's ID, which is what gets printed here.
        System.out.println(rows);
    }

    /**
     * Every row is removed in one transaction on a background thread; only failure reaches the
     * listener.
     */
    public static void delAllPoints(OnDelAllGPSPointsListener callback) throws SQLiteException {
        SQLiteDatabase db = getDB();
        DelAllGPSPointsAsyncSQL all = new DelAllGPSPointsAsyncSQL(db, callback);
        all.execute();
    }

    /**
     * Default file name, resolved by SQLiteOpenHelper in the app's database directory unless
     * setDatebaseName gives another path.
     */
    public static String databaseName = "tracker.db";
    public static DbHelper openHelper = null;
    public static DbManager instance = null;
}
