/*
 * Gson model of one entry in the geocoded_waypoints list of Directions. It holds a geocoder status
 * string, a place id, and a list of type tags. The types list stays null if the JSON has no types
 * key.
 */
package dlux.com.evos.google_map.google_apis.http.model.directions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GeocodedWaypoint {
    @SerializedName("geocoder_status")
    public String geoCoderStatus;

    @SerializedName("place_id")
    public String placeId;

    @SerializedName("types")
    public ArrayList<String> types;

    public String getGeoCoderStatus() {
        return geoCoderStatus;
    }

    public String getPlaceId() {
        return placeId;
    }

    public ArrayList<String> getTypes() {
        return types;
    }
}
