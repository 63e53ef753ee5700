/*
 * Sorts rating history entries by descending time without subtraction: a smaller left time returns
 * 1, so times 5 and 9 give 1 and the entry at 9 sorts first.
 */
package dlux.com.evos.ui.comparators;

import dlux.com.evos.network.rx.models.RatingHistoryListElement;

import java.util.Comparator;

public class RatingHistoryElementComparator implements Comparator<RatingHistoryListElement> {

    @Override
    public int compare(RatingHistoryListElement lhs, RatingHistoryListElement rhs) {
        if (lhs.getTime() < rhs.getTime()) {
            return 1;
        } else if (lhs.getTime() > rhs.getTime()) {
            return -1;
        }
        return 0;
    }
}
