/*
 * Gson model of one route leg. It holds distance, duration, start and end addresses and points,
 * the ordered steps, and the via waypoints passed through. Route keeps its legs in a list.
 */
package dlux.com.evos.google_map.google_apis.http.model.directions;

import com.google.gson.annotations.SerializedName;

import dlux.com.evos.google_map.google_apis.http.model.Location;

import java.util.ArrayList;
import java.util.List;

public class Leg {
    @SerializedName("distance")
    public Distance distance;

    @SerializedName("duration")
    public Duration duration;

    @SerializedName("end_address")
    public String endAddress;

    /**
     * Start and end points use the shared float lat/lng Location model, as Bounds does.
     */
    @SerializedName("end_location")
    public Location endLocation;

    @SerializedName("start_address")
    public String startAddress;

    @SerializedName("start_location")
    public Location startLocation;

    /**
     * None of the lists here has an initialiser, so each stays null when its key is missing from
     * the JSON.
     */
    @SerializedName("steps")
    public ArrayList<Step> steps;

    /**
     * Declared as List rather than ArrayList. Gson fills a List field with an ArrayList by
     * default.
     */
    @SerializedName("via_waypoint")
    public List<ViaWaypoint> viaWayPoint;

    public Distance getDistance() {
        return distance;
    }

    public Duration getDuration() {
        return duration;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public ArrayList<Step> getSteps() {
        return steps;
    }

    public List<ViaWaypoint> getViaWayPoint() {
        return viaWayPoint;
    }
}
