/*
 * Gson root model of a directions reply: a status, the geocoded waypoints and the candidate
 * routes. The lists have no initialiser, so they stay null when the JSON omits them.
 */
package dlux.com.evos.google_map.google_apis.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Directions {
    public enum DrivingMode{DRIVING, MASS_TRANSIT, BICYCLE, WALKING}
    public enum Avoid{TOLLS,HIGHWAYS,NONE}


    @SerializedName("geocoded_waypoints")
    public ArrayList<GeocodedWaypoint> geocodedWaypoints;

    /**
     * Each Route carries its own legs, bounds box and overview polyline.
     */
    @SerializedName("routes")
    public ArrayList<Route> routes;

    @SerializedName("status")
    public String status;


    public ArrayList<GeocodedWaypoint> getGeocodedWaypoints() {
        return geocodedWaypoints;
    }

    public ArrayList<Route> getRoutes() {
        return routes;
    }

    public String getStatus() {
        return status;
    }

}
