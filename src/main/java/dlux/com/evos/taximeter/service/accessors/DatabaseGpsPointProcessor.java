/*
 * Turns a location fix into a GPS point tagged with the order id, the tariff or time mode and the
 * filter verdict. Only when the app reports debug mode is the point appended to a test database in
 * the debug file folder. The debug check and the database path are worked out again for each
 * point.
 */
package dlux.com.evos.taximeter.service.accessors;

import android.location.Location;
import android.util.Log;

import dlux.com.evos.google_map.memory.FileManager;
import dlux.com.evos.taximeter.test.DbManager;
import dlux.com.evos.taximeter.test.util.GPSPoint;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;

import java.io.File;

public class DatabaseGpsPointProcessor {

    public static final String LOG_TAG = "DatabaseProcessor";

    private void insertPointIntoDb(GPSPoint point) {
        boolean isDebugMode = Utils.isInDebugMode(MTCAApplication.getApplication());
        if (isDebugMode) {
            File externalDir = FileManager.getRootDir(MTCAApplication.getApplication().getBaseContext());
            File debugFilesDir = new File(externalDir, FileManager.COMMON_FILE_PATH);
            // Creates the folder, with any missing parents, on first use.
            if (!debugFilesDir.exists()) {
                debugFilesDir.mkdirs();
            }
            String databaseName = externalDir + File.separator + FileManager.COMMON_FILE_PATH + File.separator + "test.db";
            DbManager.setDatebaseName(databaseName);
            try {
                DbManager.getInstance(MTCAApplication.getApplication().getApplicationContext());
                DbManager.addPointSync(point);
            } catch (Exception e) {
                Log.e(LOG_TAG, e + "Exception happened when inserted gpsPoint into db");
            }
        }
    }

    /**
     * Synchronized because fixes arrive on separate threads, so concurrent calls insert one point
     * at a time.
     */
    public synchronized void createGpsPoint(Location location, int orderId, int taximeterTimeMode, String retainFilter) {
        GPSPoint gpsPoint = new GPSPoint(location);
        gpsPoint.setOrderId(orderId);
        gpsPoint.setTaximeterTimeMode(taximeterTimeMode);
        gpsPoint.setRetainingFilter(retainFilter);
        insertPointIntoDb(gpsPoint);
    }
}
