/*
 * A group of orders whose group name is the date string passed in.
 */
package dlux.com.evos.ui.adapters.model;

import dlux.com.evos.storage.model.Order;

import java.util.AbstractList;

public class OrdersGroup extends AbstractItemsGroup<Order> {

    public OrdersGroup(AbstractList<Order> items, String date) {
        super(items, date);
    }
}
