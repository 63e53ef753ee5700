package dlux.com.evos.storage.model;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

import java.util.ArrayList;

/**
 * The list is final and created empty, so it is never null. getItems() returns this same list, not
 * a copy.
 */
public class Orders {

    //Property for serialization
    @a_2(deserialize = true, serialize = true)
    @c_2("items")
    public final ArrayList<Order> items = new ArrayList<>();

    public ArrayList<Order> getItems() {
        return this.items;
    }
}
