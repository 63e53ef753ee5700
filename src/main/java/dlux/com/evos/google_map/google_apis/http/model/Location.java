/*
 * Gson model mapping the JSON lat and lng keys onto float fields. Geometry, Bounds, Leg and
 * ViaWaypoint all use it.
 */
package dlux.com.evos.google_map.google_apis.http.model;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("lng")
    public float longitude;

    @SerializedName("lat")
    public float latitude;

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }
}
