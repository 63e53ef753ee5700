/*
 * Sorts by arrivalTime in descending order, so that arrival times 5 and 3 give -1 and 5 comes
 * first; equal times fall back to ascending id.
 */
package dlux.com.evos.model.comparators.ether;

import dlux.com.evos.model.impl.dao.EtherOrder;

public class EtherOrderSortByArrivalTime extends EtherOrderSortByID {

    @Override
    public int compare(EtherOrder o1, EtherOrder o2) {
        if (o1.arrivalTime > o2.arrivalTime) {
            return -1;
        }

        if (o1.arrivalTime < o2.arrivalTime) {
            return 1;
        }

        return super.compare(o1, o2);
    }
}
