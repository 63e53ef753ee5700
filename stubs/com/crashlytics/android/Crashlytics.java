package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (Fabric SDK, not served by any registry). Crash reporting is not
 * rebuilt: every call is written to the Android log. Only the members the app calls.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setBool(String key, boolean value) {
        Log.d(TAG, key + "=" + value);
    }
}
