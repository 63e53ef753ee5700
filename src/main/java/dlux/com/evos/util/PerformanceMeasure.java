/*
 * Logs elapsed wall-clock milliseconds at debug level for ad hoc timing. Call start() first; until
 * then start is zero, and each logged value is time since the epoch.
 */
package dlux.com.evos.util;

import android.text.TextUtils;
import android.util.Log;

public class PerformanceMeasure {
    public static final String LOG_TAG = "PerformanceMeasure";

    public final String logTag;

    public int counter;
    public long start;

    public PerformanceMeasure(String logTag) {
        this.logTag = logTag;
    }

    public long getDiff() {
        return System.currentTimeMillis() - start;
    }

    public void start() {
        start = System.currentTimeMillis();
    }

    public void checkPoint() {
        checkPoint("", false);
    }

    public void checkPoint(boolean reset) {
        checkPoint("", reset);
    }

    public void checkPoint(String step) {
        checkPoint(step, false);
    }

    public void checkPoint(String step, boolean reset) {
        StringBuilder sb = new StringBuilder();
        sb.append(logTag);

        // An empty or null step logs an increasing counter instead, giving "tag: 0", then "tag:
        // 1".
        if (TextUtils.isEmpty(step))
            sb.append(": ").append(counter++);
        else
            sb.append(", passed step: ").append(step).append(", ");

        // The long difference is widened to float, so 1500 ms logs as 1500.0.
        sb.append(' ').append(Float.toString(System.currentTimeMillis() - start));
        // With reset set, the next checkpoint measures from this moment instead of from start().
        if (reset)
            start = System.currentTimeMillis();
        Log.d(LOG_TAG, sb.toString());
    }
}
