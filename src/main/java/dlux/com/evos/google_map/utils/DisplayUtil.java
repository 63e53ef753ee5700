/*
 * Reads the screen density scale factor, with a constant for high-density screens (1.5).
 */
package dlux.com.evos.google_map.utils;

import android.content.Context;

public class DisplayUtil {
    public static final double HDPI_DENSITY = 1.5;

    public static double retrieveDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
