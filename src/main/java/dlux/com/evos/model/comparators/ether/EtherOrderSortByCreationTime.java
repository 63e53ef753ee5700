package dlux.com.evos.model.comparators.ether;

import dlux.com.evos.model.impl.dao.EtherOrder;

/**
 * Sorts by creationTime in descending order, so the newest orders come first; equal creation times
 * fall through to the ascending id comparison.
 */
public class EtherOrderSortByCreationTime extends EtherOrderSortByID {

    @Override
    public int compare(EtherOrder o1, EtherOrder o2) {
        if (o1.creationTime > o2.creationTime) {
            return -1;
        }

        if (o1.creationTime < o2.creationTime) {
            return 1;
        }

        return super.compare(o1, o2);
    }
}
