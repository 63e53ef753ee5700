package dlux.com.evos.storage.model;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

import java.util.ArrayList;

public class Messages {
    @a_2(serialize = true, deserialize = true)
    @c_2("items")
    public final ArrayList<Message> items = new ArrayList<Message>();

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public ArrayList<Message> getItems() {
        return items;
    }
}
