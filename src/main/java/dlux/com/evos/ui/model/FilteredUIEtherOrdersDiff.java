/*
 * Holds new ether orders and removed order ids in plain boxed ArrayLists. The constructor keeps
 * the given lists by reference, so later changes to them show through the getters.
 */
package dlux.com.evos.ui.model;

import dlux.com.evos.model.impl.dao.EtherOrder;

import java.util.ArrayList;

public class FilteredUIEtherOrdersDiff {

    public final ArrayList<EtherOrder> newOrders;
    public final ArrayList<Integer> removedOrderIDs;

    public FilteredUIEtherOrdersDiff(ArrayList<EtherOrder> newOrders,
                                     ArrayList<Integer> removedOrderIDs) {
        this.newOrders = newOrders;
        this.removedOrderIDs = removedOrderIDs;
    }

    public ArrayList<EtherOrder> getNewOrders() {
        return newOrders;
    }

    public ArrayList<Integer> getRemovedOrderIDs() {
        return removedOrderIDs;
    }
}
