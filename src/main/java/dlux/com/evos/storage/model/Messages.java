/*
 * Wraps the message list under the JSON key "items"; getItems returns the live list, so additions
 * change what gets serialized.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Messages {
    @Expose(serialize = true, deserialize = true)
    @SerializedName("items")
    public final ArrayList<Message> items = new ArrayList<Message>();

    public ArrayList<Message> getItems() {
        return items;
    }
}
