/*
 * Maps order UIDs to list positions by extending HashMap directly. The named methods are thin
 * wrappers over put, get and keySet.
 */
package dlux.com.evos.ui.model;

import java.util.HashMap;
import java.util.Set;

public class UIOrderListUIDPositions extends HashMap<Integer, Integer> {


    public static final long serialVersionUID = -1848457042016758385L;

    public UIOrderListUIDPositions() {
        super();
    }

    public UIOrderListUIDPositions(int size) {
        super(size);
    }

    public Integer setPosition(Integer uid,
                               Integer position) {
        // Returns the position the UID had before, or null if it had none.
        return this.put(uid, position);
    }

    public Integer getPosition(Integer uid) {
        return this.get(uid);
    }

    public Set<Integer> getUIDs() {
        return this.keySet();
    }

    /**
     * Removing through the key set view also drops those entries from the map; UIDs that are
     * absent are ignored.
     */
    public void removeSet(Set<Integer> removedUIDsSet) {
        this.keySet().removeAll(removedUIDsSet);
    }

}
