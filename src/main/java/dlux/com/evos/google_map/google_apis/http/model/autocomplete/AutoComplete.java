package dlux.com.evos.google_map.google_apis.http.model.autocomplete;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

import java.util.ArrayList;

public class AutoComplete {

    /**
     * Starts as an empty list, so it is null only if null is assigned. The getter returns this
     * same list, not a copy.
     */
    @a_2
    @c_2("predictions")
    public ArrayList<Prediction> predictions = new ArrayList<>();

    @a_2
    @c_2("status")
    public String status;


    public ArrayList<Prediction> getPredictions() {
        return predictions;
    }


    public String getStatus() {
        return status;
    }

}
