/*
 * Gson model of one term of a prediction. It holds a text value and an integer offset, each read
 * from the JSON key of the same name.
 */
package dlux.com.evos.google_map.google_apis.http.model.autocomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Term {

    @Expose
    @SerializedName("offset")
    public int offset;

    @Expose
    @SerializedName("value")
    public String value;

    public int getOffset() {
        return offset;
    }

    public String getValue() {
        return value;
    }
}
