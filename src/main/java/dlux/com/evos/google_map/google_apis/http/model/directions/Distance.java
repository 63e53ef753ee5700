/*
 * Gson model of a distance as readable text plus an integer value; each Leg holds one.
 */
package dlux.com.evos.google_map.google_apis.http.model.directions;

import com.google.gson.annotations.SerializedName;

public class Distance {

    @SerializedName("text")
    public String text;

    @SerializedName("value")
    public int value;

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
