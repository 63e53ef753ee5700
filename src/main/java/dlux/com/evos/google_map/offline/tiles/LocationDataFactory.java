/*
 * Converts a point, a list of points or a `Location` into the coordinate form the chosen drawing
 * projection needs. The spherical projection returns the input unchanged, and the Yandex
 * projection delegates to `YandexUtils`.
 */
package dlux.com.evos.google_map.offline.tiles;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import dlux.com.evos.google_map.ui.MapActivity;

import java.util.List;

public class LocationDataFactory {

    /**
     * Every overload follows the same rule. Any other projection value throws
     * `IllegalArgumentException`, and a null projection throws `NullPointerException` from the
     * enum switch.
     */
    public static LatLng createAccordingProjection(LatLng latLng, MapActivity.DrawingProjection projection) {
        switch (projection) {
            case GOOGLE_SPHERICAL_PROJECTION:
                return latLng;
            case YANDEX_WGS84:
                return YandexUtils.convertCoordinatesForYandex(latLng);
            default:
                throw new IllegalArgumentException("Impossible projection");
        }
    }

    public static List<LatLng> createAccordingProjection(List<LatLng> latLngs, MapActivity.DrawingProjection projection) {
        switch (projection) {
            case GOOGLE_SPHERICAL_PROJECTION:
                // The same list instance is returned, so callers share it with the input.
                return latLngs;
            case YANDEX_WGS84:
                return YandexUtils.convertCoordinatesForYandex(latLngs);
            default:
                throw new IllegalArgumentException("Impossible projection");
        }
    }

    public static Location createAccordingProjection(Location location, MapActivity.DrawingProjection projection) {
        switch (projection) {
            case GOOGLE_SPHERICAL_PROJECTION:
                return location;
            case YANDEX_WGS84:
                return YandexUtils.convertCoordinatesForYandex(location);
            default:
                throw new IllegalArgumentException("Impossible projection");
        }
    }

}
