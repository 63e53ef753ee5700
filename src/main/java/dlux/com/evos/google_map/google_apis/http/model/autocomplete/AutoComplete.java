/*
 * Gson model of an autocomplete reply: a status string plus the list of predictions.
 */
package dlux.com.evos.google_map.google_apis.http.model.autocomplete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AutoComplete {

    /**
     * Initialised empty, so the list is non-null when the JSON omits predictions.
     */
    @Expose
    @SerializedName("predictions")
    public ArrayList<Prediction> predictions = new ArrayList<>();

    @Expose
    @SerializedName("status")
    public String status;


    public ArrayList<Prediction> getPredictions() {
        return predictions;
    }


    public String getStatus() {
        return status;
    }

}
