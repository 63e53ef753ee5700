/*
 * Base tie-breaker for the other sorts: ascending id, returning 0 only for equal ids. Explicit
 * comparisons avoid the overflow a subtraction could hit.
 */
package dlux.com.evos.model.comparators.ether;

import dlux.com.evos.model.impl.dao.EtherOrder;

public class EtherOrderSortByID implements EtherOrderComparator {

    @Override
    public int compare(EtherOrder o1, EtherOrder o2) {
        if (o1.id > o2.id) return 1;
        if (o1.id < o2.id) return -1;

        return 0;
    }
}
