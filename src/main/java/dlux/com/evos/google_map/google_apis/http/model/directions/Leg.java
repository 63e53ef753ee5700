package dlux.com.evos.google_map.google_apis.http.model.directions;

import c.c.c.z.c_2;

import dlux.com.evos.google_map.google_apis.http.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is null unless assigned, so check each before use. viaWayPoint is declared as List
 * while steps is ArrayList, so any List may be assigned to it.
 */
public class Leg {
    @c_2("distance")
    public Distance distance;

    @c_2("duration")
    public Duration duration;

    @c_2("end_address")
    public String endAddress;

    @c_2("end_location")
    public Location endLocation;

    @c_2("start_address")
    public String startAddress;

    @c_2("start_location")
    public Location startLocation;

    @c_2("steps")
    public ArrayList<Step> steps;

    @c_2("via_waypoint")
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
