/*
 * Wraps a list of orders under the JSON key "items". The list is created empty along with the
 * object, and getItems returns that same list rather than a copy.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Orders {

    //Property for serialization
    @Expose(deserialize = true, serialize = true)
    @SerializedName("items")
    public final ArrayList<Order> items = new ArrayList<>();

    public ArrayList<Order> getItems() {
        return this.items;
    }
}
