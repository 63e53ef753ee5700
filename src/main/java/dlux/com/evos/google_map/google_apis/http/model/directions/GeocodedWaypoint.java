package dlux.com.evos.google_map.google_apis.http.model.directions;

import c.c.c.z.c_2;

import java.util.ArrayList;

public class GeocodedWaypoint {
    @c_2("geocoder_status")
    public String geoCoderStatus;

    @c_2("place_id")
    public String placeId;

    /**
     * types has no initial value, so it is null, not empty, when never assigned.
     */
    @c_2("types")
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
