/*
 * Gson model of one matched span in a prediction's text, given as an offset and a length. For
 * example, offset 0 with length 3 covers the first three characters.
 */
package dlux.com.evos.google_map.google_apis.http.model.autocomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchedSubstring {

    @Expose
    @SerializedName("length")
    public int length;

    @Expose
    @SerializedName("offset")
    public int offset;

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }
}
