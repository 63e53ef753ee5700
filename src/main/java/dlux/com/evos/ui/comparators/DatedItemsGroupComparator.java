/*
 * Sorts dated groups newest first by comparing the right group's dateTime with the left one's.
 */
package dlux.com.evos.ui.comparators;

import dlux.com.evos.ui.adapters.model.DatedItemsGroup;

import java.util.Comparator;

public class DatedItemsGroupComparator implements Comparator<DatedItemsGroup> {
    @Override
    public int compare(DatedItemsGroup lhs, DatedItemsGroup rhs) {
        return rhs.getDateTime().compareTo(lhs.getDateTime());
    }
}
