/*
 * Gson model of one candidate route. It holds a bounding box, ordered legs, an overview polyline,
 * a summary, warnings and the waypoint order.
 */
package dlux.com.evos.google_map.google_apis.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Route {

    @SerializedName("bounds")
    public Bounds bounds;

    @SerializedName("legs")
    public ArrayList<Leg> legs;

    @SerializedName("overview_polyline")
    public OverviewPolyline overviewPolyline;

    @SerializedName("summary")
    public String summary;

    /**
     * Warnings are read as untyped objects, so Gson yields whatever JSON values appear, such as
     * strings or maps.
     */
    @SerializedName("warnings")
    public ArrayList<Object> warnings;

    /**
     * Holds integers read from waypoint_order; it is null if the key is absent.
     */
    @SerializedName("waypoint_order")
    public ArrayList<Integer> wayPointOrder;

    public Bounds getBounds() {
        return bounds;
    }

    public ArrayList<Leg> getLegs() {
        return legs;
    }

    public OverviewPolyline getOverviewPolyline() {
        return overviewPolyline;
    }

    public String getSummary() {
        return summary;
    }

    public ArrayList<Object> getWarnings() {
        return warnings;
    }

    public ArrayList<Integer> getWayPointOrder() {
        return wayPointOrder;
    }
}
