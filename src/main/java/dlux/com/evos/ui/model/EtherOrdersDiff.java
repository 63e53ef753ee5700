/*
 * Holds one change set of ether orders: updated orders in a primitive-int-keyed map, removed order
 * ids in an int list, and a flag marking a full diff. The constructor stores the given collections
 * by reference.
 */
package dlux.com.evos.ui.model;

import dlux.com.evos.model.impl.dao.EtherOrder;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;

public class EtherOrdersDiff {

    /**
     * Uses fastutil's int-keyed map, so keys are stored as primitive ints without boxing.
     */
    public final Int2ObjectOpenHashMap<EtherOrder> updatedOrders;
    public final IntArrayList removedOrderIDs;
    public final boolean isFullDiff;

    public EtherOrdersDiff(Int2ObjectOpenHashMap<EtherOrder> updatedOrders,
                           IntArrayList removedOrderIDs,
                           boolean isFullDiff) {
        this.updatedOrders = updatedOrders;
        this.removedOrderIDs = removedOrderIDs;
        this.isFullDiff = isFullDiff;
    }

    public EtherOrdersDiff(Int2ObjectOpenHashMap<EtherOrder> updatedOrders,
                           IntArrayList removedOrderIDs) {
        // Defaults the flag to false, so only the three-argument constructor can mark a diff as
        // full.
        this(updatedOrders, removedOrderIDs, false);
    }

    public IntArrayList getRemovedOrderIDs() {
        return removedOrderIDs;
    }

    public Int2ObjectOpenHashMap<EtherOrder> getUpdatedOrders() {
        return updatedOrders;
    }

    public boolean isFullDiff() {
        return isFullDiff;
    }
}
