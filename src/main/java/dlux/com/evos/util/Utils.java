/*
 * Stateless static helpers used across the app: number parsing that falls back to a default,
 * RxJava subscription teardown, and small Android queries about the package, running services and
 * build flags. The methods are independent and keep no state between calls.
 */
package dlux.com.evos.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Static helpers shared by the screens, parsers and storage: safe number parsing, subscription
 * teardown, service and build checks.
 */
public final class Utils {

    private Utils() {
    }

    public static void unsubscribe(Subscription subscription) {
        // A null or already unsubscribed subscription is ignored, so teardown code may call this
        // more than once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public static int parseInt(String value, int defValue) {
        try {
            // Whitespace is trimmed first. A null value throws on trim and, like malformed or
            // out-of-range text, yields defValue; " 42 " gives 42, "4x" or "2147483648" gives
            // defValue.
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defValue;
        }
    }

    public static long parseLong(String value, long defValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defValue;
        }
    }

    public static float parseFloat(String value, float defValue) {
        try {
            // Float.parseFloat also accepts forms such as "1e3" or "NaN", and those values are
            // returned instead of the default.
            return Float.parseFloat(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * @return a copy ordered by ascending value; equal values keep their order
     */
    public static Map<Integer, Integer> sortMapByValue(Map<Integer, Integer> map) {
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(map.entrySet());
        // List.sort is stable, so entries with equal values keep the input map's iteration order,
        // and the LinkedHashMap then keeps the sorted order. For example, {1=5, 2=3} becomes {2=3,
        // 1=5}.
        entries.sort(Map.Entry.comparingByValue());
        Map<Integer, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> entry : entries) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * @return the version name of the installed package, null when it cannot be read
     */
    public static String getApplicationVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every service the platform will report; a match is by fully
        // qualified class name only.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInDebugMode(Context context) {
        // A null context counts as not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Sets the state without calling the listener, then puts the listener back.
     */
    public static void silentlySetCheckboxChecked(CompoundButton checkBox, boolean checked,
                                                  CompoundButton.OnCheckedChangeListener listener) {
        // The listener is detached first so setChecked does not fire it; the given listener is
        // then installed, replacing whatever was there before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * @return the number of the current pass over all addresses, counted from 1
     */
    public static String getConnectionErrors(int connectionErrors, int addressesCount) {
        // Integer division counts the full passes through the address list, and one is added for
        // the current pass; Math.max avoids dividing by zero when there are no addresses. 5 errors
        // over 2 addresses gives 5/2+1 = "3", and 0 errors gives "1".
        return String.valueOf(connectionErrors / Math.max(addressesCount, 1) + 1);
    }
}
