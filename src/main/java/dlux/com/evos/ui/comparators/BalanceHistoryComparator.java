/*
 * Sorts balance history entries newest first: comparing the right entry's date with the left one's
 * reverses natural date order.
 */
package dlux.com.evos.ui.comparators;

import dlux.com.evos.network.rx.models.BalanceHistoryElement;

import java.util.Comparator;

public class BalanceHistoryComparator implements Comparator<BalanceHistoryElement> {

    @Override
    public int compare(BalanceHistoryElement lhs, BalanceHistoryElement rhs) {
        return rhs.getDate().compareTo(lhs.getDate());
    }
}
