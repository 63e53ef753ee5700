/*
 * Ether tab that lists every order, with no filtering. Its sort order depends on a setting that is
 * read on each getComparator call.
 */
package dlux.com.evos.ui.fragments;

import dlux.com.evos.model.comparators.ether.EtherOrderComparator;
import dlux.com.evos.model.comparators.ether.EtherOrderSortByCreationTime;
import dlux.com.evos.model.comparators.ether.EtherOrderSortByCreationTimeOurFirst;
import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.impl.MainHomeActivity;

public class OrdersAllFragment extends AbstractEtherFragment {
  public static final String LOG_TAG = OrdersAllFragment.class.getSimpleName();

  @Override
  public EtherOrderComparator getComparator() {
    // The creation-time-only comparator is used when the setting is on, and the OurFirst variant
    // otherwise.
    return Settings.isEtherOrdersListSortedByTimeOnly() ?
        new EtherOrderSortByCreationTime() : new EtherOrderSortByCreationTimeOurFirst();
  }

  @Override
  public IEtherOrdersFilter getFilter() {
    // The method reference satisfies IEtherOrdersFilter by accepting any order.
    return OrdersAllFragment::acceptAll;
  }

  @Override
  public String getLogTag() {
    return LOG_TAG;
  }

  @Override
  public MainHomeActivity.MainTabsEnum getTabEnum() {
    return MainHomeActivity.MainTabsEnum.ETHER_ALL;
  }

  /**
   * Ignores its argument and returns true for every order.
   */
  public static boolean acceptAll(EtherOrder order) {
    return true;
  }
}
