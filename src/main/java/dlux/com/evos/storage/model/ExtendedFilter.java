/*
 * Wraps a list of extended filter entries under the JSON key "items". The list is final and
 * created once, and getItems returns it live, so callers change it in place.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExtendedFilter {
    @Expose(serialize = true, deserialize = true)
    @SerializedName("items")
    public final ArrayList<ExtendedFilterItem> items = new ArrayList<ExtendedFilterItem>();

    public ArrayList<ExtendedFilterItem> getItems() {
        return items;
    }
}
