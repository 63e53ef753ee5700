package dlux.com.evos.google_map.google_apis.http.model.directions;

import c.c.c.z.c_2;

import java.util.ArrayList;

public class Route {

    @c_2("bounds")
    public Bounds bounds;

    @c_2("legs")
    public ArrayList<Leg> legs;

    @c_2("overview_polyline")
    public OverviewPolyline overviewPolyline;

    @c_2("summary")
    public String summary;

    /**
     * Elements are typed Object, so reading them as a model type needs a cast.
     */
    @c_2("warnings")
    public ArrayList<Object> warnings;

    /**
     * Null unless assigned, like every field here, so check it before use.
     */
    @c_2("waypoint_order")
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
