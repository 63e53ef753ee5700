/*
 * Location and map-capability helpers. They decide whether a location fix is stale or better than
 * the current best, check that the GPS or network provider is on, and check that the device has
 * OpenGL ES 2.0 and working Play services before the map is used. isGoogleMapAvailable combines
 * the last two checks; of the two Play services checks, only isPlayServicesConnected tells the
 * user why it failed.
 */
package dlux.com.evos.google_map.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import dlux.com.evos.R;
import dlux.com.evos.view.MTCAApplication;

import java.util.Calendar;

public class MapUtil {
    public static final int LOCATION_ACCURACY_MINIMUM = 50;
    public static final int FASTEST_INTERVAL = 15;
    public static final int MAX_FETCH_LOCATION_ATTEMPTS = 5;

    /**
     * A fix counts as expired when it is absent or when its time differs from now by more than two
     * minutes in either direction, so a fix stamped 3 minutes ahead is expired too.
     */
    public static boolean isLocationExpired(final Location location) {
        if (null == location) {
            return true;
        }

        final long locationEventTick = location.getTime();
        final long now = Calendar.getInstance().getTimeInMillis();

        return Math.abs(locationEventTick - now) > 2 * 60 * 1000;
    }

    /**
     * Time decides first: a fix more than two minutes newer wins and one more than two minutes
     * older loses. Otherwise, a fix 30 s newer with accuracy 150 m against 20 m gives a delta of
     * 130, which is less accurate and over 100, so it loses; with 60 m and the same provider the
     * delta is 40 and it wins.
     */
    public static boolean isLocationBetter(final Location location,
                                           final Location currentBestLocation) {
        // A new location is always better than no location
        if (currentBestLocation == null) {
            return true;
        }

        // Check whether the new location fix is newer or older
        final long timeDelta = location.getTime() - currentBestLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > 2 * 60 * 1000;
        final boolean isSignificantlyOlder = timeDelta < -2 * 60 * 1000;
        final boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location,
        // use the new location
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be
            // worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = accuracyDelta > 100;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider = compareProvider(location.getProvider(),
                currentBestLocation.getProvider());

        return isMoreAccurate || (isNewer && !isLessAccurate) || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
    }

    /**
     * Null-safe: two null providers match, but a null and a non-null provider do not.
     */
    public static boolean compareProvider(final String provider1, final String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * False for a null manager; true when either the GPS or the network provider is enabled.
     */
    public static boolean isLocationEnabled(LocationManager locationManager) {
        return (locationManager != null) &&
                (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isGoogleMapAvailable(Context context) {
        return hasOpenGLES20()
                && isPlayServicesConnected(context);
    }

    /**
     * Any non-success code shows a long toast and returns false; the code is appended to the
     * message when Play services reports the error as recoverable by the user.
     */
    public static boolean isPlayServicesConnected(Context context) {
        int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        switch (connectionStatusCode) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
                    Toast.makeText(context,
                            context.getString(R.string.map_user_recoverable_error) +
                                    connectionStatusCode, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, R.string.map_this_device_is_not_supported_toast, Toast.LENGTH_LONG)
                            .show();
                }
                return false;
        }
    }

    /**
     * Same check against the application context, with no message to the user.
     */
    public static boolean isPlayServicesAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MTCAApplication.getApplication());
        switch (resultCode) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                return false;
        }
    }

    public static boolean hasOpenGLES20() {
        ActivityManager am = (ActivityManager) MTCAApplication.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means version
        // 2.0.
        return (am.getDeviceConfigurationInfo().reqGlEsVersion
                >= 0x20000);
    }
}
