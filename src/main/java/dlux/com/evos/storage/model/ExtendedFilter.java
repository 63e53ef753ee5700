package dlux.com.evos.storage.model;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

import java.util.ArrayList;

public class ExtendedFilter {
    @a_2(serialize = true, deserialize = true)
    @c_2("items")
    public final ArrayList<ExtendedFilterItem> items = new ArrayList<ExtendedFilterItem>();

    /**
     * Returns the live list, not a copy, so caller changes alter this filter.
     */
    public ArrayList<ExtendedFilterItem> getItems() {
        return items;
    }
}
