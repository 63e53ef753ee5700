package dlux.com.evos.model.comparators.ether;

import dlux.com.evos.model.impl.dao.EtherOrder;

/**
 * Puts orders with isThisOurOrder set ahead of the rest; ties within each group then fall through
 * to creation time descending, then to id ascending.
 */
public class EtherOrderSortByCreationTimeOurFirst extends EtherOrderSortByCreationTime {

    @Override
    public int compare(EtherOrder o1, EtherOrder o2) {
        if (o1.isThisOurOrder && !o2.isThisOurOrder) {
            return -1;
        }
        if (!o1.isThisOurOrder && o2.isThisOurOrder) {
            return 1;
        }


        return super.compare(o1, o2);
    }
}
