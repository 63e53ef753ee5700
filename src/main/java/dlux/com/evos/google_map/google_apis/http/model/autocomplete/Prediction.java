package dlux.com.evos.google_map.google_apis.http.model.autocomplete;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

import java.util.ArrayList;

/**
 * The three lists start empty and the strings start null. Getters return the live fields, so
 * changing a returned list changes this object.
 */
public class Prediction {

    @a_2
    @c_2("description")
    public String description;

    @a_2
    @c_2("id")
    public String id;

    @a_2
    @c_2("matched_substrings")
    public ArrayList<MatchedSubstring> matchedSubstrings = new ArrayList<>();

    @a_2
    @c_2("place_id")
    public String placeId;

    @a_2
    @c_2("reference")
    public String reference;

    @a_2
    @c_2("terms")
    public ArrayList<Term> terms = new ArrayList<>();

    @a_2
    @c_2("types")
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
