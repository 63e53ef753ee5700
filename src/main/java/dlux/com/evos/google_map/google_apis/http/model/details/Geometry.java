/*
 * Gson model wrapping a single location object. That object holds the point as float latitude and
 * longitude read from lat and lng.
 */
package dlux.com.evos.google_map.google_apis.http.model.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dlux.com.evos.google_map.google_apis.http.model.Location;

public class Geometry {
    @Expose
    @SerializedName("location")
    public Location location;

    public Location getLocation() {
        return location;
    }
}
