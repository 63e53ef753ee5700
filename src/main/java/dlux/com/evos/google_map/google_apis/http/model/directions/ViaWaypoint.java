/*
 * Gson model of one via waypoint in a Leg. It holds a float lat/lng location, an integer step
 * index and a float step interpolation. Each is read from the JSON key with the matching
 * snake_case name.
 */
package dlux.com.evos.google_map.google_apis.http.model.directions;

import com.google.gson.annotations.SerializedName;

import dlux.com.evos.google_map.google_apis.http.model.Location;

public class ViaWaypoint {
    @SerializedName("location")
    public Location location;

    @SerializedName("step_index")
    public int stepIndex;

    @SerializedName("step_interpolation")
    public float stepInterpolation;

    public Location getLocation() {
        return location;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public float getStepInterpolation() {
        return stepInterpolation;
    }

}
