/*
 * Gson model of one autocomplete suggestion. It holds display text, identifiers, matched spans,
 * terms and type tags. Its reference field is the kind of value IRouteApi's detail calls send as
 * their reference query parameter.
 */
package dlux.com.evos.google_map.google_apis.http.model.autocomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Prediction {

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("id")
    public String id;

    /**
     * List fields start empty, so they stay non-null when the JSON omits them; only an explicit
     * JSON null replaces them.
     */
    @Expose
    @SerializedName("matched_substrings")
    public ArrayList<MatchedSubstring> matchedSubstrings = new ArrayList<>();

    @Expose
    @SerializedName("place_id")
    public String placeId;

    /**
     * Read from the reply as-is; a details request sends it back unchanged as the reference
     * parameter.
     */
    @Expose
    @SerializedName("reference")
    public String reference;

    @Expose
    @SerializedName("terms")
    public ArrayList<Term> terms = new ArrayList<>();

    @Expose
    @SerializedName("types")
    public ArrayList<String> types = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public ArrayList<MatchedSubstring> getMatchedSubstrings() {
        return matchedSubstrings;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getReference() {
        return reference;
    }

    public ArrayList<Term> getTerms() {
        return terms;
    }

    public ArrayList<String> getTypes() {
        return types;
    }
}
