/*
 * Picks the external storage root for the location cache path and holds a single instance, built
 * lazily.
 */
package dlux.com.evos.google_map.memory;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileManager {
    public final static String COMMON_FILE_PATH =
            "mobiletaxi" + File.separator + "location_cache";

    public static FileManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private FileManager() {
    }

    public static class LazyHolder {
        public static final FileManager INSTANCE = new FileManager();
    }

    public static File getRootDir(Context context) {
        File rootDir;
        // From API 28 this is the app's own external files directory, which is null when storage
        // is unavailable; older versions use the public storage root.
        if (Build.VERSION.SDK_INT >= 28) {
            rootDir = context.getExternalFilesDir(null);
        } else {
            rootDir = Environment.getExternalStorageDirectory();
        }
        return rootDir;
    }
}
