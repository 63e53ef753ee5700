/*
 * Implements ITimeSource with SystemClock.elapsedRealtime(), which counts milliseconds since boot
 * including deep sleep.
 */
package dlux.com.evos.util;

import android.os.SystemClock;

import dlux.com.evos.util.interfaces.ITimeSource;

public class TimeSource implements ITimeSource {

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
