package dlux.com.evos.google_map.google_apis.http.model.directions;

import c.c.c.z.c_2;

import dlux.com.evos.google_map.google_apis.http.model.Location;

public class ViaWaypoint {
    @c_2("location")
    public Location location;

    /**
     * stepIndex stays 0 when never assigned, which is also a valid first index.
     */
    @c_2("step_index")
    public int stepIndex;

    @c_2("step_interpolation")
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
