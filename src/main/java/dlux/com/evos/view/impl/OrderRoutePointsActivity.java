/*
 * Lists the addresses of the saved route points of one order, chosen by the KEY_ORDER_ID extra,
 * and opens an external navigator to the point the user taps. Each orders update rebuilds
 * pointItemsList, which the adapter displays. The click handler reads the navigator type from the
 * intent and passes on the tapped point's latitude and longitude.
 */
package dlux.com.evos.view.impl;

import android.os.Bundle;
import android.widget.AdapterView;

import dlux.com.evos.R;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.util.ExternalNavigators;
import dlux.com.evos.util.ExternalNavigatorsSource;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderRoutePointsActivity extends AbstractEnableableItemsMenuActivity {

    public final ArrayList<String> pointItemsList = new ArrayList<>();

    public Order myOrder;
    public ExternalNavigators externalNavigators = new ExternalNavigators();

    @Override
    public int getTitleStringID() {
        return R.string.select_waypoint;
    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        return new ArrayAdapterWithEnabledItems(this, android.R.layout.simple_list_item_1, pointItemsList);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        return (parent, view, position, id) -> {
            ExternalNavigatorsSource.NaviType extra = (ExternalNavigatorsSource.NaviType) getIntent()
                    .getSerializableExtra("ExternalNavigators.EXTRA_NAVI_TYPE");

            // The row position indexes the route-point array directly. This works because the list
            // is filled from index 0 and stops at the first gap.
            Order.SavedOrderRoutePoint selectedPoint = myOrder.getSavedOrderRoutePoints()[position];

            externalNavigators.showPathToPoint(OrderRoutePointsActivity.this,
                    extra, selectedPoint.getLatitude(), selectedPoint.getLongitude() );
        };

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription cp) {
        super.subscribe(dataSubjects, cp);
        // order subscription
        cp.add(dataSubjects.getOrdersObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Orders>() {
                    @Override
                    public void call(Orders orders) {
                        // The list is rebuilt from scratch on every orders update, so removed or
                        // changed points do not linger.
                        myOrder = OrdersUtils.get(orders, getIntent().getExtras().getInt(OrderFragment.KEY_ORDER_ID));

                        pointItemsList.clear();
                        for(int i=0; i < myOrder.getSavedOrderRoutePoints().length; ++i) {
                            Order.SavedOrderRoutePoint savedRoutePoint = myOrder.getSavedOrderRoutePoints()[i];

                            // loop is used because next points may be null
                            if(savedRoutePoint != null && savedRoutePoint.getAddress() != null) {
                                pointItemsList.add(savedRoutePoint.getAddress());
                            } else {
                                // Stopping at the first null point or null address keeps row
                                // positions aligned with array indexes. Later points are not shown
                                // even if present.
                                break;
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
