/*
 * Carries the result of comparing filtered ether orders: the orders newly present and the ids of
 * the removed ones. Both lists are kept as the references passed in, without copying or null
 * checks.
 */
package dlux.com.evos.storage.model;

import dlux.com.evos.model.impl.dao.EtherOrder;

import java.util.ArrayList;

public class FilteredEtherOrdersDiff {
    public final ArrayList<EtherOrder> newOrders;
    public final ArrayList<Integer> removedOrderIDs;

    public FilteredEtherOrdersDiff(final ArrayList<EtherOrder> pItems,
                                   final ArrayList<Integer> pRemovedOrderIDs) {
        newOrders = pItems;
        removedOrderIDs = pRemovedOrderIDs;
    }

    public ArrayList<EtherOrder> getNewOrders() {
        return newOrders;
    }

    public ArrayList<Integer> getRemovedOrderIDs() {
        return removedOrderIDs;
    }
}
