/*
 * Lists orders in an expandable list grouped by calendar day, and serves as the base for the map
 * and taximeter pickers. subscribe maps each Orders emission through processOrdersUpdate, which
 * buckets orders by local day and sorts both the orders and the days. onOrdersUpdate then runs on
 * the main thread: it refills items, the list fillViews gave to the adapter, notifies the adapter
 * and re-expands the groups. Subclasses change the behaviour by overriding getLayoutId and
 * getOnChildClickListener. The adapter must exist before the first update arrives.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.IStyleable;
import dlux.com.evos.ui.UIUtils;
import dlux.com.evos.ui.adapters.OrdersExpandableAdapter;
import dlux.com.evos.ui.adapters.model.DatedItemsGroup;
import dlux.com.evos.ui.comparators.DatedItemsGroupComparator;
import dlux.com.evos.ui.comparators.MyOrdersListChildComparator;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.view.AbstractBaseActivity;
import dlux.com.evos.view.CustomTextView;
import dlux.com.evos.view.impl.MainHomeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class OrdersListActivity extends AbstractBaseActivity {

    public CustomTextView tvHeader;
    /**
     * onOrdersUpdate refills this list in place. This same instance is handed to the adapter and
     * indexed by every subclass's click listener.
     */
    public ArrayList<DatedItemsGroup<Order>> items = new ArrayList<>();
    public OrdersExpandableAdapter adapter;
    public ExpandableListView expandableListView;

    //region Lifecycle


    @Override
    public void applyStyle() {
        super.applyStyle();
        // The divider color is read from Settings each time the style is applied. The height of 1
        // is in pixels, which is the unit setDividerHeight takes.
        expandableListView.setDivider(new ColorDrawable(Settings.getDividerColor()));
        expandableListView.setDividerHeight(1);
    }

    @Override
    public void fillViews() {
        super.fillViews();

        tvHeader.setText(R.string.my_orders);

        adapter = new OrdersExpandableAdapter(this, items);
        expandableListView.setAdapter(adapter);

        UIUtils.expandAndBlockAllGroupsInExpandableListView(expandableListView);
    }

    @Override
    public void findViews() {
        super.findViews();
        expandableListView = (ExpandableListView) findViewById(R.id.listview);

        // The empty-state view is only registered through its IStyleable type.
        addStyleableView((IStyleable) findViewById(R.id.tv_empty));
        tvHeader = (CustomTextView) findViewById(R.id.tv_header);
        addStyleableView(tvHeader);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_expandable_list_generic;
    }

    //endregion

    //region Interaction handling

    @Override
    public void setInteractionHandlers() {
        // Goes through the overridable getter, so subclasses can swap the click behaviour without
        // repeating this wiring.
        expandableListView.setOnChildClickListener(getOnChildClickListener());
    }

    public ExpandableListView.OnChildClickListener getOnChildClickListener() {
        return (ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
            // Positions index straight into items. A null order leaves the click unconsumed.
            Order clickedOrder = items.get(groupPosition).getItems().get(childPosition);
            if (clickedOrder == null) {
                return false;
            }
            // By default, MainHomeActivity receives the order number under
            // OrderFragment.KEY_ORDER_ID.
            startActivity(new Intent(this, MainHomeActivity.class)
                    .putExtra(OrderFragment.KEY_ORDER_ID, clickedOrder.getNumber()));
            return true;
        };
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Once closeIfOpen reports false, Back finishes this activity instead of starting
                // another one, which differs from the messages list.
                if (!menu.closeIfOpen()) {
                    finish();
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    //endregion

    //region Reactive

    @Override
    public void subscribe(final DataSubjects dataSubjects, final CompositeSubscription compositeSubscription) {
        super.subscribe(dataSubjects, compositeSubscription);
        compositeSubscription.add(
                dataSubjects.getOrdersObservable()
                        .map(OrdersListActivity::processOrdersUpdate)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onOrdersUpdate));
    }

    private void onOrdersUpdate(ArrayList<DatedItemsGroup<Order>> updatedOrdersList) {
        // Clearing, refilling and notifying run back to back on the main thread. The adapter and
        // the click listeners therefore never see the list half-filled.
        items.clear();
        items.addAll(updatedOrdersList);
        adapter.notifyDataSetChanged();

        // Repeated after every refresh, because every group object in the list has been replaced.
        UIUtils.expandAndBlockAllGroupsInExpandableListView(expandableListView);
    }

    /**
     * Each order joins the group keyed by the start of the local day of its timestamp, in the default time
     * zone. E.g. an order at 09:15 on 5 March 2016 lands in the group keyed 2016-03-05T00:00,
     * labelled "05.03.2016". An empty input gives an empty list.
     */
    public static ArrayList<DatedItemsGroup<Order>> processOrdersUpdate(Orders orders) {
        final DateTimeFormatter dtf = DateTimeFormat.forPattern("dd.MM.yyyy");
        // Keys are local midnights in the default zone. Joda DateTime equality compares the
        // instant and the chronology, so orders from the same day share one bucket.
        final Map<DateTime, DatedItemsGroup<Order>> datedItemsGroupMap = new HashMap<>();
        final ArrayList<Order> items = orders.getItems();
        final int itemsCount = items.size();
        for (int i = 0; i < itemsCount; i++) {
            final Order currentItem = items.get(i);
            // Unlike processMessagesUpdate, nothing is caught here. If Joda rejects a timestamp,
            // the exception propagates and fails the whole update.
            final DateTime dateTime = new DateTime(currentItem.getDateLong()).withTimeAtStartOfDay();
            DatedItemsGroup<Order> orderGroupPair = datedItemsGroupMap.get(dateTime);
            if (orderGroupPair == null) {
                orderGroupPair = new DatedItemsGroup<>(dateTime, dtf.print(dateTime));
                datedItemsGroupMap.put(dateTime, orderGroupPair);
            }
            orderGroupPair.getItems().add(currentItem);
        }
        // HashMap iteration gives no order. Each day's orders are therefore sorted with
        // MyOrdersListChildComparator, and the days themselves with DatedItemsGroupComparator.
        final ArrayList<DatedItemsGroup<Order>> datedItemsGroups = new ArrayList<>(datedItemsGroupMap.size());
        final MyOrdersListChildComparator childComparator = new MyOrdersListChildComparator();
        final Collection<DatedItemsGroup<Order>> values = datedItemsGroupMap.values();
        for (DatedItemsGroup<Order> datedItemsGroup : values) {
            Collections.sort(datedItemsGroup.getItems(), childComparator);
        }
        datedItemsGroups.addAll(datedItemsGroupMap.values());
        Collections.sort(datedItemsGroups, new DatedItemsGroupComparator());
        return datedItemsGroups;
    }

    //endregion
}
