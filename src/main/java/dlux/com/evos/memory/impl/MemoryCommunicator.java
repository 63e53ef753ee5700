/*
 * Static settings store over one private SharedPreferences file named after the app, with the
 * common key-value table, read through MemoryCommunicatorDB, as a second source. Getters try
 * preferences first. If the key is absent, or (for float, int and String) was saved under another
 * type and rewritten, a non-empty table value becomes the result and is copied into preferences,
 * while the table row is kept. Every set commits at once and notifies the settings observer with
 * the key; remove does not notify.
 */
package dlux.com.evos.memory.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;

/**
 * Подает ключи для различных переменных из меню настроек
 */

public class MemoryCommunicator {
    public static final String LOG_TAG = MemoryCommunicator.class.getSimpleName();

    public static final String APP_NAME = MTCAApplication.getApplication().getString(R.string.app_name);
    public static final SharedPreferences sharedPreferences = MTCAApplication.getApplication().getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
    /**
     * Created once at class load, which needs the application to exist already; every set and
     * remove shares this editor.
     */
    public static final SharedPreferences.Editor editor = sharedPreferences.edit();

    /**
     * commit writes to disk before returning; apply updates memory at once and writes in the
     * background.
     */
    public static void commit(boolean syncMode) {
        if (syncMode) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean contains(String key) {
        // Preferences are checked first; the table is queried only if they lack the key, and an
        // empty table value counts as absent.
        return sharedPreferences.contains(key) || storedInDB(key);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, defValue);
        } else {
            boolean returnValue = defValue;
            if (storedInDB(key)) {
                // parseBoolean yields true only for "true" in any letter case, so "1" becomes
                // false rather than defValue; the result is then saved to preferences.
                returnValue = Boolean.parseBoolean(MemoryCommunicatorDB.getString(key));
                set(key, returnValue);
            }
            return returnValue;
        }
    }

    public static float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public static float getFloat(String key, float defValue) {
        float returnValueF = defValue;

        if (sharedPreferences.contains(key)) {
            try {
                return sharedPreferences.getFloat(key, defValue);
            } catch (ClassCastException ex) {
                try {
                    // A value saved as String is parsed with fallback 0, not defValue, and
                    // rewritten as a float, so "2.5" becomes 2.5f; execution then falls through to
                    // the table check.
                    returnValueF = Utils.parseFloat(sharedPreferences.getString(key, "0"), 0);

                    Log.e(LOG_TAG, "getFloat, but stored as String, key = " + key);

                    remove(key);
                    set(key, returnValueF);

                } catch (ClassCastException ex2) {
                    //do nothing
                }
            }
        }
        // Also reached after a type repair, so a non-empty table value wins over the repaired one;
        // here a parse failure falls back to defValue.
        if (storedInDB(key)) {
            returnValueF = Utils.parseFloat(MemoryCommunicatorDB.getString(key), defValue);
            set(key, returnValueF);
        }

        return returnValueF;
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        int returnValueI = defValue;
        String returnValueS;

        if (sharedPreferences.contains(key)) {
            try {
                returnValueI = sharedPreferences.getInt(key, defValue);
                return returnValueI;
            } catch (ClassCastException ex) {
                try {
                    // If the value is neither int nor String, getString throws again, the inner
                    // catch swallows it, and defValue is returned unless the table has the key.
                    returnValueS = sharedPreferences.getString(key, "0");

                    returnValueI = Utils.parseInt(returnValueS, 0);

                    Log.e(LOG_TAG, "getInt, but stored as String, key = " + key);

                    remove(key);
                    set(key, returnValueI);
                } catch (ClassCastException ex2) {
                    //do nothing
                }
            }
        }
        if (storedInDB(key)) {
            returnValueS = MemoryCommunicatorDB.getString(key);
            returnValueI = Utils.parseInt(returnValueS, defValue);
            set(key, returnValueI);
        }

        return returnValueI;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {

        String returnValueS = defValue;

        if (sharedPreferences.contains(key)) {
            try {
                returnValueS = sharedPreferences.getString(key, defValue);

                return returnValueS;
            } catch (ClassCastException ex) {
                try {
                    // An int value 42 becomes "42" and is saved again as a String; the float
                    // attempt below then throws on the new String and is ignored, keeping "42".
                    returnValueS = sharedPreferences.getInt(key, Utils.parseInt(defValue, 0)) + "";

                    Log.e(LOG_TAG, "getString, but stored as Int, key = " + key);

                    remove(key);
                    set(key, returnValueS);

                } catch (ClassCastException ex2) {
                    //do nothing
                }
                try {
                    // A float such as 1.5f becomes "1.5"; a boolean fails both attempts and leaves
                    // defValue.
                    returnValueS = sharedPreferences.getFloat(key, Utils.parseFloat(defValue, 0)) + "";

                    Log.e(LOG_TAG, "getString, but stored as Float, key = " + key);

                    remove(key);
                    set(key, returnValueS);
                } catch (ClassCastException ex2) {
                    //do nothing
                }
            }
        }
        if (storedInDB(key)) {
            returnValueS = MemoryCommunicatorDB.getString(key);
            set(key, returnValueS);
        }

        return returnValueS;
    }

    public static void notifyObservers(String key) {
        if (NetService.getPreferencesManager() != null) {
            NetService.getPreferencesManager().getSettingsObserver().onNext(key);
        }
    }

    public static void remove(String key) {
        // Removal defaults to a synchronous commit, unlike set.
        remove(key, true);
    }

    public static void remove(String key, boolean syncMode) {
        editor.remove(key);

        commit(syncMode);
    }

    public static void set(String key, boolean value) {
        set(key, value, false);
    }

    /**
     * Observers are notified after commit or apply, when the in-memory preferences already hold
     * the new value; the one-argument forms use apply.
     */
    public static void set(String key, boolean value, boolean syncMode) {
        editor.putBoolean(key, value);

        commit(syncMode);

        notifyObservers(key);
    }

    public static void set(String key, float value) {
        set(key, value, false);
    }

    public static void set(String key, float value, boolean syncMode) {
        editor.putFloat(key, value);

        commit(syncMode);

        notifyObservers(key);
    }

    public static void set(String key, int value) {
        set(key, value, false);
    }

    public static void set(String key, int value, boolean syncMode) {
        editor.putInt(key, value);

        commit(syncMode);

        notifyObservers(key);
    }

    public static void set(String key, String value) {
        set(key, value, false);
    }

    public static void set(String key, String value, boolean syncMode) {
        editor.putString(key, value);

        commit(syncMode);

        notifyObservers(key);
    }

    public static boolean storedInDB(String key) {
        // Each call builds a DatabaseFactory and runs a provider query, so a getter that finds the
        // key in the table queries it twice.
        String temp = MemoryCommunicatorDB.getString(key);

        return !TextUtils.isEmpty(temp);
    }
}
