/*
 * Wraps PoiPoint for route stops, keeping its title, description, location and icon.
 */
package dlux.com.evos.google_map.old_model.model;

import dlux.com.evos.google_map.com.robert.maps.kml.PoiPoint;
import dlux.com.evos.google_map.org.andnav.osm.util.GeoPoint;

public class RoutePoint extends PoiPoint {
    public RoutePoint(String title, String description, GeoPoint geoPoint, int iconResourceId) {
        super(title, description, geoPoint, iconResourceId);
    }

    /**
     * Note that the super call takes type before iconResourceId, the reverse of this constructor's
     * order; the remaining arguments are fixed values.
     */
    public RoutePoint(String title, String description, GeoPoint geoPoint, int iconResourceId, int type) {
        super(-777, title, description, geoPoint, type, iconResourceId, 0.0, 0, 0);
    }
}
