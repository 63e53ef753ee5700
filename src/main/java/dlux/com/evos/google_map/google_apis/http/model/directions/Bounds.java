/*
 * Gson model of a box given by two corners, northeast and southwest. Each corner is a Location
 * with float latitude and longitude, and each Route holds one such box.
 */
package dlux.com.evos.google_map.google_apis.http.model.directions;

import com.google.gson.annotations.SerializedName;

import dlux.com.evos.google_map.google_apis.http.model.Location;

public class Bounds {
    @SerializedName("northeast")
    public Location northEast;

    @SerializedName("southwest")
    public Location southWest;

    public Location getNorthEast() {
        return northEast;
    }

    public Location getSouthWest() {
        return southWest;
    }
}
