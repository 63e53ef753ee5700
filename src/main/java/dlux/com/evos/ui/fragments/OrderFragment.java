/*
 * Shows one order from the driver's order list with a header like "N of M", and lets the driver
 * step between orders, open the route, the order menu or the taximeter. subscribe() wires three Rx
 * streams to the main thread: order list updates pick the order to show, navigator choices from a
 * dialog open the route, and received preferences decide whether the taximeter is shown.
 * setOrder() is the common path after any change of order; it saves the order as current, redraws
 * the views and recomputes the header. The list is sorted in place whenever a position is needed,
 * so indices always refer to the sorted order.
 */
package dlux.com.evos.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dlux.com.evos.R;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.interfaces.IListDialogFragmentContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.comparators.MyOrdersListChildComparator;
import dlux.com.evos.ui.fragments.dialogues.AbstractStyledDialogFragment;
import dlux.com.evos.ui.fragments.dialogues.MapNavigationDialogFragment;
import dlux.com.evos.ui.presenters.OrderPresenter;
import dlux.com.evos.util.ExternalNavigators;
import dlux.com.evos.util.ExternalNavigatorsSource.NaviType;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.OrderMenuActivity;
import dlux.com.evos.view.impl.OrderRoutePointsActivity;
import dlux.com.evos.view.optionsmenu.Navigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import rx.subscriptions.CompositeSubscription;

import org.joda.time.format.DateTimeFormat;

public class OrderFragment extends AbstractOrderFragment implements IListDialogFragmentContainer {
    public static final String LOG_TAG = OrderFragment.class.getSimpleName();
    public static final String KEY_ORDER_ID = LOG_TAG + ".KeyMyOrderID";

    /**
     * Dialog id for the navigator picker, compared by reference in onListDialogFragmentResult.
     */
    public static final String RESULT_MAP_NAVIGATION =
            "dlux.com.evos.ui.activities.ViewMyOrderActivity.RESULT_MAP_NAVIGATION";
    public static final String POINT = "POINT";
    public final ArrayList<String> mapNavigationMenu = new ArrayList<>();
    public IGsonMemoryCommunicator gsonMemoryCommunicator;
    /**
     * 1-based position of the shown order in the sorted list, or -1 when it must be recomputed by
     * setOrder.
     */
    public int orderPosition = -1;
    /**
     * Set from received preferences; the taximeter button and status are shown only while this is
     * true.
     */
    public boolean taximeterIsAllowed = false;
    public String canceledAtFormatStr;
    public Order order;
    public Orders orders;
    public ExternalNavigators externalNavigators = new ExternalNavigators();

    /**
     * Sorts the list in place, then returns the 1-based index of the item whose number equals the
     * shown order's number, or -1 if none matches; for example, a match at index 2 returns 3.
     */
    private int getOrderPosition() {
        Collections.sort(orders.getItems(), new MyOrdersListChildComparator());
        int orderPosition = -1;
        int itemCount = orders.getItems().size();
        for (int i = 0; i < itemCount; i++) {
            if (order.getNumber() == orders.getItems().get(i).getNumber()) {
                orderPosition = i + 1;
                break;
            }
        }
        return orderPosition;
    }

    private void onClickHeader() {
        Navigator.toOrders(getContext());
    }

    /**
     * Shows a toast when the order has neither a route string nor saved route points. Otherwise it
     * uses the stored default navigator, if there is one, and falls back to the navigator picker
     * dialog.
     */
    private void onClickMap() {

        if (order == null) {
            return;
        }

        if (TextUtils.isEmpty(order.getRoute()) && order.getSavedOrderRoutePoints() == null) {
            Toast.makeText(getActivity(), getString(R.string.route_unavailable), Toast.LENGTH_SHORT).show();
        } else {

            // Ordinal 0 is treated as having no default, so a stored value of 0 always opens the
            // dialog.
            int defaultNaviOrdinal = gsonMemoryCommunicator.getInt("DefaultNavigator", 0);

            // Opens directly only if the ordinal lies within the NaviType range and that navigator
            // exists on the device; any other value shows the picker.
            if (defaultNaviOrdinal > 0 && defaultNaviOrdinal <= NaviType.values()[NaviType.values().length - 1].ordinal()
                    && externalNavigators.isExists(
                    getActivity(),
                    NaviType.values()[defaultNaviOrdinal])) {

                openInNavigator(NaviType.values()[defaultNaviOrdinal]);
            } else {
                MapNavigationDialogFragment dialogFragment = new MapNavigationDialogFragment();
                Bundle bundle = dialogFragment.getDefaultArguments(getActivity(), NaviType.MAP, false);
                bundle.putSerializable(AbstractStyledDialogFragment.KEY_DIALOG_ID, RESULT_MAP_NAVIGATION);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getFragmentManager(), "map");
            }
        }
    }

    private void onClickOrderActions() {

        if (order == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), OrderMenuActivity.class);
        intent.putExtra("data", order.getNumber());
        startActivity(intent);
    }

    /**
     * Pushes the order to the taximeter subject before navigating, so the taximeter screen can
     * receive it; any exception is logged and the screen is not opened.
     */
    private void onClickTaximeter() {
        if (order == null) {
            return;
        }
        try {
            NetService.getDataSubjects().getNewTaximeterOrderSubject().onNext(order);
            Navigator.toTaximeter(getActivity());
        } catch (Exception e) {
            Log.e(LOG_TAG, e + "When starting TaximeterActivity");
        }
    }

    @Override
    public void onListDialogFragmentResult(Serializable id, int index) {
        // Reference comparison: it matches only when the RESULT_MAP_NAVIGATION constant itself is
        // passed, as onMapNavigationSelected does.
        if (id == RESULT_MAP_NAVIGATION) {
            openInNavigator(NaviType.values()[index]);
        }
    }

    private void onMapNavigationSelected(int selectedPos) {
        onListDialogFragmentResult(RESULT_MAP_NAVIGATION, selectedPos);
    }

    /**
     * getOrderPosition is 1-based, so get(orderPosition) returns the next item. With 5 orders and
     * the last one shown, the position is 5, the bound check fails and nothing changes.
     */
    private void onNextOrderClick() {
        int orderPosition = getOrderPosition();
        if (orderPosition >= 0 && orderPosition < orders.getItems().size()) {
            Collections.sort(orders.getItems(), new MyOrdersListChildComparator());
            order = orders.getItems().get(orderPosition);
            // Writes the id into the activity's intent, so the next list update in onOrdersUpdate
            // keeps this order selected.
            getActivity().getIntent().putExtra(KEY_ORDER_ID, order.getNumber());
            // The position field is moved by one instead of being reset, so setOrder does not
            // recompute it.
            this.orderPosition++;
            setOrder(order);
        }
    }

    /**
     * Picks the order id from the intent extra, then from the saved current order. If that id is
     * missing or not found in the list, it falls back to the first order, and shows the empty
     * state when there is no order at all.
     */
    private void onOrdersUpdate(Orders orders) {
        this.orders = orders;
        int orderId = -1;
        if (getActivity().getIntent().hasExtra(KEY_ORDER_ID)) {
            orderId = getActivity().getIntent().getExtras().getInt(KEY_ORDER_ID);
        } else {
            if (OrdersUtils.getCurrentOrder() != null) {
                orderId = OrdersUtils.getCurrentOrder().getOrderId();
            }
        }
        if (orderId > 0) {
            order = OrdersUtils.get(orders, orderId);
            if (order == null) {
                order = OrdersUtils.getFirst();
            }
        } else {
            order = OrdersUtils.getFirst();
        }
        if (order == null) {
            setEmpty();
        } else {
            // Reset so that setOrder recomputes the position against the new list.
            orderPosition = -1;
            setOrder(order);
        }
    }

    private void onPrevOrderClick() {
        int orderPosition = getOrderPosition();
        // Position 1 is the first item, so only positions above 1 have a previous one; position 3
        // selects index 1.
        if (orderPosition > 1) {
            Collections.sort(orders.getItems(), new MyOrdersListChildComparator());
            order = orders.getItems().get(orderPosition - 2);
            getActivity().getIntent().putExtra(KEY_ORDER_ID, order.getNumber());
            this.orderPosition--;
            setOrder(order);
        }
    }

    private void onReceivedPreferencesUpdate(ReceivedPreferences receivedPreferences) {
        taximeterIsAllowed = FunctionalPermissionsUtils.isAllowedToUseTaximeter(receivedPreferences.getFunctionalPermissions());
        // setOrderView dereferences order, so preferences that arrive before any order only update
        // the flag.
        if (order != null) {
            setOrderView();
        }
    }

    /**
     * MAP opens the in-app map in direction mode; any other type opens the route points screen
     * with the chosen type, which handles the external navigator.
     */
    private void openInNavigator(NaviType naviType) {
        if (naviType == NaviType.MAP) {
            Intent intent = new Intent(getActivity(), MapActivity.class);
            intent.putExtra(KEY_ORDER_ID, order.getNumber());
            intent.putExtra("TAXI_MAP_MODE_INTENT_KEY", MapActivity.Mode.DIRECTION);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), OrderRoutePointsActivity.class);
            intent.putExtra(KEY_ORDER_ID, order.getNumber());
            intent.putExtra("ExternalNavigators.EXTRA_NAVI_TYPE", naviType);
            startActivity(intent);
        }
    }

    private void setEmpty() {
        tvHeader.setText(R.string.title_order);
        tvOrderStatus.setVisibility(View.GONE);
        ivOrderStatus.setVisibility(View.GONE);
        tvOrderTitle.setText("");
        tvOrderDescription.setText("");
        tvEmpty.setVisibility(View.VISIBLE);
        setOrderActionsButtonState(null);
    }

    /**
     * Saves the order number as current before drawing, then computes the position only when it is
     * -1, so prev and next keep their own adjusted value.
     */
    private void setOrder(Order order) {
        this.order = order;
        OrdersUtils.saveCurrentOrder(order.getNumber());
        setOrderView();
        if (orderPosition == -1) {
            orderPosition = getOrderPosition();
        }

        setOrderTitle(orderPosition, orders.getItems().size());
        setOrderActionsButtonState(order);
    }

    private void setOrderActionsButtonState(Order order) {
        if (order == null || order.isCanceled()) {
            orderButtonContainer.setVisibility(View.GONE);
        } else {
            orderButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A position at or beyond the count shows the "last" label instead of a number; with 5 orders,
     * position 5 shows that label and position 2 shows "2".
     */
    private void setOrderTitle(int orderPosition, int ordersCount) {
        String numberStr;
        if (orderPosition >= ordersCount) {
            numberStr = getResources().getString(R.string.title_order_last);
        } else {
            numberStr = String.valueOf(orderPosition);
        }
        tvHeader.setText(String.format(getResources().getString(R.string.title_order_from), numberStr, ordersCount));
    }

    /**
     * Hides the taximeter button and status views first, so a previous order's state is never left
     * on screen. A canceled state takes priority over the taximeter state.
     */
    private void setOrderView() {

        tvOrderDescription.setText(OrderPresenter.getDescription(getActivity(), order));
        tvEmpty.setVisibility(View.GONE);

        boolean orderIsCanceled = order.isCanceled();
        boolean orderIsTaximeter = order.isTaximeter();
        btnTaximeter.setVisibility(View.GONE);
        ivOrderStatus.setVisibility(View.GONE);
        tvOrderStatus.setVisibility(View.GONE);

        // Order is neither canceled nor taximeter: nothing more to show
        if (!orderIsCanceled && !orderIsTaximeter) {
            return;
        }

        // Process order canceled state
        if (orderIsCanceled) {
            ivOrderStatus.setVisibility(View.VISIBLE);
            ivOrderStatus.setImageResource(R.drawable.ic_canceled);
            // The format comes from the cancel reason's string resource when there is one, or a
            // default text, and receives the cancel time as HH:mm.
            if (order.getCancelReason() != null) {
                canceledAtFormatStr =
                        MTCAApplication.getApplication()
                                .getString(order.getCancelReason().getResourceIdNumber());
            } else {
                canceledAtFormatStr =
                        MTCAApplication.getApplication().getString(R.string.canceled_my_order);
            }
            tvOrderStatus.setVisibility(View.VISIBLE);
            tvOrderStatus.setText(
                    String.format(
                            canceledAtFormatStr,
                            DateTimeFormat.forPattern("HH:mm").print(order.getCanceledDate())));
        } else if (taximeterIsAllowed) {
            // Process order taximeter state
            btnTaximeter.setVisibility(View.VISIBLE);
            ivOrderStatus.setVisibility(View.VISIBLE);
            ivOrderStatus.setImageResource(R.drawable.ic_taximeter_orange);
            tvOrderStatus.setVisibility(View.VISIBLE);
            tvOrderStatus.setText(
                    String.format(
                            "(%s)", MTCAApplication.getApplication().getString(R.string.taximeter)));
        }
    }

    @Override
    public void fillViews() {
        super.fillViews();
        tvHeader.setText(R.string.title_order);
        addStyleableView(tvHeader);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed by onClickMap to read the stored default navigator, so it must be set before any
        // click.
        gsonMemoryCommunicator = ((MTCAApplication) MTCAApplication.getApplication()).getGsonMemoryManagerComponent().getGsonMemoryCommunicator();
    }

    @Override
    public void setInteractionHandlers() {
        ivPrevOrder.setOnClickListener(v -> onPrevOrderClick());
        ivNextOrder.setOnClickListener(v -> onNextOrderClick());
        btnTaximeter.setOnClickListener(v -> onClickTaximeter());
        btnMap.setOnClickListener(v -> onClickMap());
        btnOrderActions.setOnClickListener(v -> onClickOrderActions());
        tvHeader.setOnClickListener(v -> onClickHeader());
    }

    /**
     * Each stream is observed on the main thread because its handler touches views. All
     * subscriptions go into the given CompositeSubscription, which controls their lifetime.
     */
    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription sh) {
        sh.add(
                dataSubjects
                        .getOrdersObservable()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                ordersBundle -> {
                                    onOrdersUpdate(ordersBundle);
                                }));

        sh.add(
                dataSubjects
                        .getCheckedMapNavigationSubject()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                index -> {
                                    onMapNavigationSelected(index);
                                }));

        sh.add(
                NetService.getPreferencesManager()
                        .getReceivedPreferencesObservable()
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                bundle -> {
                                    onReceivedPreferencesUpdate(bundle);
                                }));
    }
}
