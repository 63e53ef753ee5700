/*
 * Ether tab that lists only orders whose isHot flag is false, sorted by arrival time. Together
 * with the hot tab, it splits orders by that flag.
 */
package dlux.com.evos.ui.fragments;

import dlux.com.evos.model.comparators.ether.EtherOrderComparator;
import dlux.com.evos.model.comparators.ether.EtherOrderSortByArrivalTime;
import dlux.com.evos.model.comparators.ether.EtherOrderSortByArrivalTimeOurFirst;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.impl.MainHomeActivity;

public class OrdersColdFragment extends AbstractEtherFragment {
    public static final String LOG_TAG = OrdersColdFragment.class.getSimpleName();

    @Override
    public EtherOrderComparator getComparator() {
        // Arrival time only when the setting is on, otherwise the OurFirst arrival-time variant;
        // the setting is read on each call.
        return Settings.isEtherOrdersListSortedByTimeOnly() ? new EtherOrderSortByArrivalTime()
                : new EtherOrderSortByArrivalTimeOurFirst();
    }

    @Override
    public IEtherOrdersFilter getFilter() {
        // Keeps exactly the orders that the hot tab's filter rejects.
        return etherOrder -> !etherOrder.isHot;
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public MainHomeActivity.MainTabsEnum getTabEnum() {
        return MainHomeActivity.MainTabsEnum.ETHER_COLD;
    }
}
