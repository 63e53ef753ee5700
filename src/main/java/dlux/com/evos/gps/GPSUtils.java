/*
 * Rounds a fix's coordinates to six decimal places with banker's rounding, using BigDecimal's
 * decimal form of the double.
 */
package dlux.com.evos.gps;

import android.location.Location;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GPSUtils {

    /**
     * HALF_EVEN at 6 places: 55.1234565 gives 55.123456, and 55.1234575 gives 55.123458.
     */
    public static final int ROUND_MOD = 6;

    public static double getLatitude(@NonNull Location location) {
        return BigDecimal.valueOf(location.getLatitude())
                .setScale(ROUND_MOD, RoundingMode.HALF_EVEN)
                .doubleValue();
    }

    public static double getLongitude(@NonNull Location location) {
        return BigDecimal.valueOf(location.getLongitude())
                .setScale(ROUND_MOD, RoundingMode.HALF_EVEN)
                .doubleValue();
    }

}
