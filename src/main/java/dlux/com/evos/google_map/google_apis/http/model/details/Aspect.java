/*
 * Gson model pairing an integer rating with the type string it applies to, read from the rating
 * and type keys.
 */
package dlux.com.evos.google_map.google_apis.http.model.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Aspect {
    @Expose
    @SerializedName("rating")
    public int rating;

    @Expose
    @SerializedName("type")
    public String type;

    public int getRating() {
        return rating;
    }

    public String getType() {
        return type;
    }
}
