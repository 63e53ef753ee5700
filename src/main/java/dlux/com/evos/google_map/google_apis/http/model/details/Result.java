/*
 * Gson fills one place of a details reply, mapping the JSON keys name, adr_address and geometry
 * onto these fields; a key missing from the reply leaves its field null.
 */
package dlux.com.evos.google_map.google_apis.http.model.details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place of a details response: its name, address markup and position.
 */
public class Result {
    @Expose
    @SerializedName("name")
    public String name;

    /**
     * The JSON key adr_address maps to this camel-case field.
     */
    @Expose
    @SerializedName("adr_address")
    public String adrAddress;

    @Expose
    @SerializedName("geometry")
    public Geometry geometry;

    public String getName() {
        return name;
    }

    public String getAdrAddress() {
        return adrAddress;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
