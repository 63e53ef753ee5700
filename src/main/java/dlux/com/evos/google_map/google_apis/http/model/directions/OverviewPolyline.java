/*
 * Gson model holding a route's whole path as one points string, copied as-is from the JSON.
 */
package dlux.com.evos.google_map.google_apis.http.model.directions;

import com.google.gson.annotations.SerializedName;

public class OverviewPolyline {
    @SerializedName("points")
    public String points;

    public String getPoints() {
        return points;
    }
}
