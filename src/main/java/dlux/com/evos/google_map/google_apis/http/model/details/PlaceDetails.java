package dlux.com.evos.google_map.google_apis.http.model.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Places details response; result is null unless the reply carried one.
 */
public class PlaceDetails {
    @Expose
    @SerializedName("result")
    public Result result;

    public Result getResult() {
        return result;
    }
}
