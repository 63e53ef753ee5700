package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Answers (Fabric analytics, not served by any registry). Analytics is not rebuilt:
 * each event is written to the Android log. Only the members the app calls.
 */
public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logLogin(LoginEvent event) {
        Log.i(TAG, event.toString());
    }
}
