/*
 * Sends the taximeter's log lines to android.util.Log under the fixed tag TAG.
 */
package dlux.com.evos.taximeter.logs;

import android.util.Log;

/**
 * Log output of the taximeter under one tag.
 */
public class Logr {
    public static final String TAG = "Taximeter";

    public static void d(String message, Object... args) {
        // Formats only when arguments are given, so d("50%") logs the text as it is instead of
        // throwing as a bad format string.
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void e(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }
}
