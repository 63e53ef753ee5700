/*
 * A named group that is itself the list of its children; the constructor copies the given items,
 * so later changes to the source list do not reach it.
 */
package dlux.com.evos.ui.adapters.model;

import java.util.AbstractList;
import java.util.ArrayList;

public abstract class AbstractItemsGroup<T> extends ArrayList<T> {

    public final String groupName;

    public AbstractItemsGroup(AbstractList<T> items, String groupName) {
        super(items);
        this.groupName = groupName;
    }

    public T getChild(int position) {
        return get(position);
    }

    public String getGroupName() {
        return groupName;
    }
}
