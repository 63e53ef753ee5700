package dlux.com.evos.google_map.utils;

import android.content.Context;
import android.os.Build;

import dlux.com.evos.google_map.memory.FileManager;
import dlux.com.evos.view.MTCAApplication;

import java.io.File;
import java.io.IOException;

public class MapConstants {
    public static final String TYPE_INTENT_KEY = "type";
    public static final String CITY_INTENT_KEY = "city";
    public static final String URL_INTENT_KEY = "url";

    public static final float MAX_ZOOM_OFFLINE = 17;

    /**
     * The one setting for every outside HTTP service (routes, places, tiles, map list and map
     * files), e.g. "http://127.0.0.1:8089". Unset, each keeps the address written in the code.
     */
    public static final String SERVICES_URL_SP_KEY = "SERVICES_URL_SP_KEY";

    /**
     * Returns url, or the same path and query on the host set under SERVICES_URL_SP_KEY.
     */
    public static String serviceUrl(String url) {
        String host = ((MTCAApplication) MTCAApplication.getApplication()).getGsonMemoryManagerComponent()
                .getGsonMemoryCommunicator().getString(SERVICES_URL_SP_KEY);
        if (host == null || host.isEmpty()) {
            return url;
        }
        return host.replaceAll("/+$", "") + url.replaceFirst("^[a-zA-Z]+://[^/?]*", "");
    }

    /**
     * @return map cache database file of the city under the root dir, for example
     * maps/moscow_cache_map.sqlitedb (API 28+) or mobiletaxi/cache/moscow_type_cache_map.sqlitedb
     */
    @SuppressWarnings("ConstantConditions")
    public static File getCacheFilePath(final Context context, final String city,
                                        final Boolean createIfNotExists) {
        File result;
        File root = FileManager.getRootDir(context);
        // From API 28 the file lives under maps/. Older versions use mobiletaxi/cache/ with
        // "_type_" in the name. A device crossing that API level will not find the file at its
        // previous path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            final String path = new StringBuilder("maps")
                    .append(File.separator)
                    .append(city)
                    .append("_cache_map.sqlitedb").toString();
            result = new File(root, path);
        } else {
            final String path = new StringBuilder("mobiletaxi")
                    .append(File.separator)
                    .append("cache")
                    .append(File.separator)
                    .append(city)
                    .append("_type_cache_map.sqlitedb").toString();
            result = new File(root, path);
        }
        // mkdirs and createNewFile results are ignored, and an IOException is only printed. The
        // returned File may therefore still not exist, so callers must not assume it does.
        if (createIfNotExists && !result.exists()) {
            File parent = result.getParentFile();
            if (parent != null) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            try {
                //noinspection ResultOfMethodCallIgnored
                result.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
