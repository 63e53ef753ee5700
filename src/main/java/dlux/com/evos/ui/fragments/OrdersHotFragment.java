/*
 * Ether tab that lists only orders whose isHot flag is true, sorted by creation time. The cold tab
 * shows the rest.
 */
package dlux.com.evos.ui.fragments;

import dlux.com.evos.model.comparators.ether.EtherOrderComparator;
import dlux.com.evos.model.comparators.ether.EtherOrderSortByCreationTime;
import dlux.com.evos.model.comparators.ether.EtherOrderSortByCreationTimeOurFirst;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.impl.MainHomeActivity;

public class OrdersHotFragment extends AbstractEtherFragment {
  public static final String LOG_TAG = OrdersHotFragment.class.getSimpleName();

  @Override
  public EtherOrderComparator getComparator() {
    // Re-reads the sorting setting on each call, choosing between creation time only and the
    // OurFirst variant.
    return Settings.isEtherOrdersListSortedByTimeOnly() ? new EtherOrderSortByCreationTime()
        : new EtherOrderSortByCreationTimeOurFirst();
  }

  @Override
  public IEtherOrdersFilter getFilter() {
    // Keeps orders with isHot set; the cold tab uses the negation.
    return etherOrder -> etherOrder.isHot;
  }

  @Override
  public String getLogTag() {
    return LOG_TAG;
  }

  @Override
  public MainHomeActivity.MainTabsEnum getTabEnum() {
    return MainHomeActivity.MainTabsEnum.ETHER_HOT;
  }
}
