/*
 * Sorts orders newest first by their long date values, comparing the right order against the left.
 */
package dlux.com.evos.ui.comparators;

import dlux.com.evos.storage.model.Order;

import java.util.Comparator;

public class MyOrdersListChildComparator implements Comparator<Order> {
    @Override
    public int compare(Order lhs, Order rhs) {
        return Long.valueOf(rhs.getDateLong()).compareTo(lhs.getDateLong());
    }
}
