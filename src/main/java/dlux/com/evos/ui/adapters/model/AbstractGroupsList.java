/*
 * A list of item groups, where each group is itself a list of child items.
 */
package dlux.com.evos.ui.adapters.model;

import java.util.ArrayList;

public abstract class AbstractGroupsList <C, G extends AbstractItemsGroup<C>> extends ArrayList<G> {

    public G getGroup(int position) {
        return get(position);
    }
}
