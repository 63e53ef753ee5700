/*
 * Static helpers over the stored orders and the separately stored current-order key. Orders are
 * loaded, then searched by key, sorted or upserted, and then written back whole. The synchronized
 * methods lock on the OrdersUtils class, so the load, modify and save steps in add do not
 * interleave with another synchronized call in the same process.
 */
package dlux.com.evos.storage;

import dlux.com.evos.storage.model.CurrentOrder;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.ui.comparators.MyOrdersListChildComparator;

import java.util.ArrayList;
import java.util.Collections;

public class OrdersUtils {
    public static synchronized Orders get() {
        return new OrdersPersistentStorage().load();
    }

    public static synchronized void save(Orders orders) {
        new OrdersPersistentStorage().write(orders);
    }

    /**
     * Wraps the key in a CurrentOrder and writes it to its own storage, apart from the orders
     * list.
     */
    public static synchronized void saveCurrentOrder(int key) {
        new CurrentOrderPersistentStorage().write(new CurrentOrder(key));
    }

    /**
     * Returns the first order whose key matches, or null when none does.
     */
    public static synchronized Order get(Orders orders, int key) {
        Order result = null;
        ArrayList<Order> itemList = orders.getItems();
        int count = itemList.size();
        for (int i = 0; i < count; ++i) {
            Order order = itemList.get(i);
            if (order.getKey() == key) {
                result = order;
                break;
            }
        }
        return result;
    }

    public static Order get(int key) {
        return get(get(), key);
    }

    public static synchronized CurrentOrder getCurrentOrder() {
        return new CurrentOrderPersistentStorage().load();
    }

    /**
     * Sorts the freshly loaded list with MyOrdersListChildComparator and returns its head, or null
     * for an empty list. Nothing is written back.
     */
    public static synchronized Order getFirst() {
        Order order = null;
        ArrayList<Order> orderList = get().getItems();
        if (orderList.size() > 0) {
            Collections.sort(orderList, new MyOrdersListChildComparator());
            order = orderList.get(0);
        }

        return order;
    }

    public static synchronized void add(Orders orders, Order order) {
        ArrayList<Order> itemList = orders.getItems();
        // если заказ существует - заменим, если не существует - содабим
        int msgIndex = Integer.MIN_VALUE;
        int count = itemList.size();
        for (int i = 0; i < count; ++i) {
            Order ord = itemList.get(i);
            if (ord.getKey().equals(order.getKey())) {
                msgIndex = i;
                break;
            }
        }
        if (msgIndex == Integer.MIN_VALUE) {
            itemList.add(order);
        } else {
            itemList.set(msgIndex, order);
        }
        save(orders);
    }

    public static synchronized void add(Order order) {
        add(get(), order);
    }
}
