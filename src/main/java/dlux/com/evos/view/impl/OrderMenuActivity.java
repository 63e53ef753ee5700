/*
 * Drives the menu for one current order: a fixed list of actions from the current_order string
 * array, followed by dynamic items from the received preferences. Preferences, order updates, GPS
 * fixes and GPS provider status each arrive through Rx streams on the main thread. Each handler
 * stores its latest value in a field and reruns checkItemsAvailability, which enables or disables
 * each row from the permissions, the phone number and the distance to the order's start point.
 * Most row clicks queue a SocketWriter packet carrying the order number. The standing row toggles
 * a car-standing state whose label and enabled flag updateStanding_Item keeps current, and the
 * screen closes when the order disappears or is canceled.
 */
package dlux.com.evos.view.impl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dlux.com.evos.R;
import dlux.com.evos.model.impl.dao.DynamicMenuItem;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.models.ActionResponse;
import dlux.com.evos.network.rx.models.IdleState;
import dlux.com.evos.network.tx.models.TBaseModel;
import dlux.com.evos.network.tx.models.TCallDriverAndConnectWithPassenger;
import dlux.com.evos.network.tx.models.TCallPassengerModel;
import dlux.com.evos.network.tx.models.TCloseOrderModel;
import dlux.com.evos.network.tx.models.TDynamicMenuItemCallModel;
import dlux.com.evos.network.tx.models.TDynamicMenuItemWithOrderIdModel;
import dlux.com.evos.network.tx.models.TEmptyWithOrderIdModel;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.taximeter.logs.Logr;
import dlux.com.evos.ui.fragments.dialogues.InfoDialogFragment;
import dlux.com.evos.view.AbstractEnableableItemsMenuActivity;
import dlux.com.evos.view.impl.adapter.ArrayAdapterWithEnabledItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import static dlux.com.evos.storage.FunctionalPermissionsUtils.*;

public class OrderMenuActivity extends AbstractEnableableItemsMenuActivity {
    public static final String LOG_TAG = OrderMenuActivity.class.getSimpleName();

    public static final int REQUEST_PERMISSIONS_PHONE_CALL = 1;
    /**
     * Age in milliseconds (10 s) after which isCloseEnough treats a GPS fix as stale, so the fix
     * no longer limits the distance-checked items.
     */
    public static final long MESSAGING_LOCATION_TIME_TRESHOLD = 10 * 1000;
    public static final long MESSAGING_GPS_STATUS_DELAY = 1000;

    /**
     * Latest value from the preferences stream; each stream handler stores its own value and
     * rechecks availability using the last values seen from the other streams.
     */
    public ReceivedPreferences lastKnownPreferences;
    public Order order;
    /**
     * Backing list shared with the adapter: the base items come first, then the dynamic item
     * names. Index ITEM_STANDING is overwritten with the current standing label.
     */
    public final ArrayList<String> allItemsList = new ArrayList<>();
    public String[] baseItems;
    /**
     * standingManual selects the start/end toggle (packets 96/97) instead of the single packet 36.
     * It is reassigned only when checkItemsAvailability sees the standing permissions change.
     */
    public boolean standingManual;
    public boolean standingEnabled;
    /**
     * Position of the standing row, matching case 5 in the click handler.
     */
    public static final int ITEM_STANDING = 5;

    public Location lastKnownLocation;
    /**
     * Starts as true, so until the first GPS poll the distance check still looks at the location
     * instead of passing at once.
     */
    public Boolean lastKnownGpsEnabledStatus = true;
    public DynamicMenuItem[] dynamicItems;
    /**
     * Set from the functional permissions. When true, the standing state comes from the server
     * idle-state stream instead of per-click action responses.
     */
    public Boolean withIdleServerLogic = false;
    private Subscription idleStateSubscription;

    @Override
    public int getTitleStringID() {
        return R.string.title_order_menu;
    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapter(int arrayID) {
        // The adapter is built over allItemsList itself, so later edits to the list appear once
        // notifyDataSetChanged is called.
        baseItems = getResources().getStringArray(arrayID);
        Collections.addAll(allItemsList, baseItems);
        return new ArrayAdapterWithEnabledItems(this, R.layout.menu_item, allItemsList);
    }

    @Override
    public ArrayAdapterWithEnabledItems getArrayAdapterWithEnabledItems() {
        return getArrayAdapter(R.array.current_order);
    }

    @Override
    public AdapterView.OnItemClickListener getController() {
        // Positions 0 to 10 follow the order of the current_order array. checkItemsAvailability
        // sets the enabled flag for the same positions.
        return (parent, view, position, id) -> {
            switch (position) {
                case 0:
                    onClickCallClient();
                    break;
                case 1:
                    onClickConferenceCall();
                    break;
                case 2: {
                    Intent mIntent = new Intent(OrderMenuActivity.this, BeLateMenuActivity.class);
                    // BeLateMenuActivity receives the order number under the same "data" key that
                    // this activity reads its own order from.
                    mIntent.putExtra("data", order.getNumber());
                    startActivity(mIntent);
                    break;
                }
                case 3:
                    SocketWriter.addRequest(new TEmptyWithOrderIdModel(35, order.getNumber()));
                    break;
                case 4:
                    SocketWriter.addRequest(new TCallPassengerModel(order.getNumber(), order.getStartAddress()));
                    break;
                case 5:
                    onCarIsStandingClick();
                    break;
                case 6:
                    SocketWriter.addRequest(new TEmptyWithOrderIdModel(18, order.getNumber()));
                    break;
                case 7:
                    SocketWriter.addRequest(new TEmptyWithOrderIdModel(20, order.getNumber()));
                    break;
                case 8:
                    SocketWriter.addRequest(new TCloseOrderModel(order.getNumber(), order.getStartAddress()));
                    break;
                case 9:
                    SocketWriter.addRequest(new TEmptyWithOrderIdModel(37, order.getNumber()));
                    break;
                case 10:
                    SocketWriter.addRequest(new TEmptyWithOrderIdModel(38, order.getNumber()));
                    break;
                default:
                    // Rows past the fixed entries are dynamic items appended by
                    // attachDynamicMenuItems. The code indexes dynamicItems by position minus
                    // baseItems.length, e.g. with 11 base items, row 12 sends the callback message
                    // of dynamicItems[1].
                    if (dynamicItems.length > (position - baseItems.length - 1)) {
                        TDynamicMenuItemCallModel tDynamicMenuItemCallModel = new TDynamicMenuItemWithOrderIdModel(order.getNumber());
                        tDynamicMenuItemCallModel.setActionCode(dynamicItems[position - baseItems.length].getCallbackMessage());
                        SocketWriter.addRequest(tDynamicMenuItemCallModel);
                    }
                    break;
            }
        };
    }

    /**
     * Without manual standing, one packet (36) is sent. With manual standing, the packet is 97
     * while the order shows the car standing and 96 otherwise, matching the end/start label from
     * updateStanding_Item.
     */
    private void onCarIsStandingClick() {
        if (!standingManual) {
            SocketWriter.addRequest(new TEmptyWithOrderIdModel(36, order.getNumber()));
        } else {
            int mActionPacketID = order.isCarStandingNow() ? 97 : 96;

            TBaseModel packet = new TEmptyWithOrderIdModel(mActionPacketID, order.getNumber());
            // Without server idle logic, the result comes from the action-response stream. The
            // listener is registered before the packet is queued, matches the packet's generated
            // action id and takes one response.
            if (!withIdleServerLogic) {
                int actionId = packet.generateActionId();
                NetService.getDataSubjects()
                        .getActionIdResponseObservable()
                        .filter(actionResponse -> actionResponse.getActionId() == actionId)
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(actionResponse -> {
                            // The pending flag is cleared for any response state, so a failed
                            // request re-enables the row with the standing state and label
                            // unchanged.
                            order.setCarStandingPacketProcess(false);
                            if (ActionResponse.StateEnum.SUCCESS == actionResponse.getState()) {
                                order.setCarStandingNow(!order.isCarStandingNow());
                            }
                            // Stores the changed order back so that other order listeners see the
                            // new standing state.
                            OrdersUtils.add(order);
                            updateStanding_Item();
                            adapter.notifyDataSetChanged();
                        });
            }
            // Marks the packet as pending. While server idle logic is off, updateStanding_Item
            // then disables the row, so a second tap cannot send another toggle before the answer.
            order.setCarStandingPacketProcess(true);
            SocketWriter.addRequest(packet);

        }
        // Refreshes the label and enabled flag at once, e.g. showing the row disabled while the
        // packet is pending.
        updateStanding_Item();

        adapter.notifyDataSetChanged();
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription cp) {
        super.subscribe(dataSubjects, cp);
        // receivedPreferences subscription
        cp.add(NetService.getPreferencesManager().getReceivedPreferencesObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(receivedPreferences -> {
            // Permissions are applied first because that call sets withIdleServerLogic, which the
            // next line reads. subscribeIdleState ignores repeat calls while its subscription is
            // active.
            onFunctionalPermissionsUpdate(receivedPreferences);
            if(withIdleServerLogic){
                subscribeIdleState(cp);
            }
        }));
        // order subscription
        cp.add(dataSubjects.getOrdersObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderMenuActivity.this::onOrdersUpdate));

        // gps subscription
        cp.add(dataSubjects.getGPSLocationObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderMenuActivity.this::onLocationUpdate));

        // Polls whether the GPS provider is enabled, repeating the check, and passes each result
        // to onGpsStatusUpdate on the main thread.
        Callable<Boolean> gpsEnabledCallable = () -> NetService.getGpsCommunicator().isProviderEnabled();
        cp.add(Observable.fromCallable(gpsEnabledCallable)
                .repeat()
                .delay(MESSAGING_GPS_STATUS_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(OrderMenuActivity.this::onGpsStatusUpdate));
    }

    private void onOrdersUpdate(Orders orders) {
        // Looks up the order by the number passed under "data". A missing or canceled order closes
        // the screen.
        order = OrdersUtils.get(orders, getIntent().getExtras().getInt("data"));
        if (order != null && !order.isCanceled()) {
            updateStanding_Item();
            checkItemsAvailability(lastKnownPreferences, lastKnownLocation, lastKnownGpsEnabledStatus);
        } else{
            finish();
        }
    }

    private void onFunctionalPermissionsUpdate(ReceivedPreferences receivedPreferences) {
        lastKnownPreferences = receivedPreferences;
        checkItemsAvailability(lastKnownPreferences, lastKnownLocation, lastKnownGpsEnabledStatus);
        // Set after the availability check, so that check's updateStanding_Item calls still use
        // the previous idle-logic flag.
        withIdleServerLogic = FunctionalPermissionsUtils.doesServerIdleLogicFromServer(receivedPreferences.getFunctionalPermissions());
    }

    private void onLocationUpdate(Location location) {
        lastKnownLocation = location;
        checkItemsAvailability(lastKnownPreferences, lastKnownLocation, lastKnownGpsEnabledStatus);
    }

    private void onGpsStatusUpdate(Boolean enabled) {
        lastKnownGpsEnabledStatus = enabled;
        checkItemsAvailability(lastKnownPreferences, lastKnownLocation, lastKnownGpsEnabledStatus);
    }

    private void checkItemsAvailability(ReceivedPreferences receivedPreferences, Location location, Boolean gpsEnabred) {
        // Nothing is enabled or rebuilt until the first preferences arrive, since every row
        // depends on them.
        if (receivedPreferences == null) {
            return;
        }
        FunctionalPermissions functionalPermissions = receivedPreferences.getFunctionalPermissions();

        // The call row depends only on the order having a non-empty phone number, not on
        // permissions.
        adapter.setIsEnabled(0, isPhoneAvailable(order));
        adapter.setIsEnabled(1, isConferenceCallEnabled(functionalPermissions));
        adapter.setIsEnabled(2, isMenuItemEnabledBeLate(functionalPermissions));
        // The at-address and send-out-passenger rows also need the car to be close to the start
        // point, as judged by isCloseEnough.
        adapter.setIsEnabled(3,
                isMenuItemEnabledAtAddress(functionalPermissions)
                        && isCloseEnough(functionalPermissions, location, gpsEnabred));
        adapter.setIsEnabled(4,
                isMenuItemEnabledSendOutPassenger(functionalPermissions)
                        && isCloseEnough(functionalPermissions, location, gpsEnabred));
        // Detects whether the standing row's enabled state or manual mode differs from what was
        // last applied. Example: both flags are false and the car-is-waiting permission is now
        // true, so standingEnabled becomes true. That counts as a change, standingManual becomes
        // true and the label switches to the start/end standing text.
        boolean standingStateChanged = standingEnabled != (isMenuItemEnabledStanding(functionalPermissions)
                || isMenuItemEnabledCarIsWaiting(functionalPermissions))
                || standingManual != isMenuItemEnabledCarIsWaiting(functionalPermissions);
        standingEnabled = isMenuItemEnabledStanding(functionalPermissions)
                || isMenuItemEnabledCarIsWaiting(functionalPermissions);
        adapter.setIsEnabled(ITEM_STANDING, standingEnabled);
        adapter.setIsEnabled(6, isMenuItemEnabledWithPassenger(functionalPermissions));
        adapter.setIsEnabled(7, isMenuItemEnabledRouteProlongation(functionalPermissions));
        adapter.setIsEnabled(8, isMenuItemEnabledCloseOrder(functionalPermissions));
        adapter.setIsEnabled(9, isMenuItemEnabledLeaveFromOrder(functionalPermissions));
        adapter.setIsEnabled(10, isMenuItemEnabledCanNotFind(functionalPermissions));

        // Rebuilding the list restores the standing label for the current mode. If the mode
        // changed, the label is refreshed again below with the new standingManual.
        attachDynamicMenuItems(receivedPreferences);

        if (standingStateChanged) {
            standingManual = isMenuItemEnabledCarIsWaiting(functionalPermissions);
            updateStanding_Item();
        }

        adapter.notifyDataSetChanged();
    }

    private void attachDynamicMenuItems(ReceivedPreferences receivedPreferences) {
        // Reads the dynamic items for argument 1; the other-functions menu asks for 0.
        dynamicItems = receivedPreferences.getDynamicMenuItems(1);
        try {
            // base list if no custom items in the list
            if (dynamicItems == null) {
                allItemsList.clear();
                Collections.addAll(allItemsList, baseItems);
                return;
            }
            // in case previous custom items list didn't get clear (different size)
            if (allItemsList.size() != baseItems.length) {
                allItemsList.clear();
                Collections.addAll(allItemsList, baseItems);
            }
            // append custom items to the base list
            for (DynamicMenuItem dynamicItem : dynamicItems) {
                allItemsList.add(dynamicItem.getName());
            }
        } finally {
            // restore the standing item text after the list was rebuilt
            updateStanding_Item();
        }
    }

    /**
     * Subscribes to the server idle-state stream, at most one subscription at a time. Each event
     * for this order sets the standing flag from isIdleActive, stores the order and refreshes the
     * row. The subscription is also added to cp alongside the others.
     */
    private void subscribeIdleState(CompositeSubscription cp) {
        if (idleStateSubscription != null && !idleStateSubscription.isUnsubscribed()) {
            return;
        }
        Observable<IdleState> observable = NetService.getDataSubjects().getIdleStateSubject();
        idleStateSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isIdleStateRelatedToCurrentOrder)
                .subscribe(
                        idleState -> {
                            if (idleState.isIdleActive()) {
                                order.setCarStandingNow(true);
                            } else {
                                order.setCarStandingNow(false);
                            }
                            OrdersUtils.add(order);
                            updateStanding_Item();
                            adapter.notifyDataSetChanged();
                        },
                        abstractError -> Logr.e("OrderMenuActivity - subscribeIdleState - onError: "
                                      + abstractError.getLocalizedMessage())
                );
        cp.add(idleStateSubscription);
    }

    /**
     * Picks the label: the single idle text when standing is not manual, otherwise the end or
     * start standing text depending on the order's current state. Returns early until an order has
     * been received.
     */
    private void updateStanding_Item() {
        if (order == null) {
            return;
        }

        String text;
        if (!standingManual) {
            text = getString(R.string.current_order_stand_idle);
        } else if (order.isCarStandingNow()) {
            text = getString(R.string.current_order_standing_end);
        } else {
            text = getString(R.string.current_order_standing_start);
        }

        allItemsList.set(ITEM_STANDING, text);

        // With server idle logic the row stays enabled even while a packet is pending, since in
        // that mode no action-response listener clears the pending flag.
        if (!withIdleServerLogic) {
            adapter.setIsEnabled(ITEM_STANDING, standingEnabled && !order.isCarStandingPacketProcess());
        } else {
            adapter.setIsEnabled(ITEM_STANDING, standingEnabled);
        }
    }

    /**
     * Returns true whenever closeness cannot be judged: GPS off, no fix, a fix older than
     * MESSAGING_LOCATION_TIME_TRESHOLD, or no usable start point. Otherwise the straight-line
     * distance in metres to the first saved route point must be below the allowed maximum. With a
     * limit of 300, 250 m passes and 300 m does not.
     */
    private boolean isCloseEnough(FunctionalPermissions functionalPermissions, Location location, boolean gpsEnabled) {
        int dist = functionalPermissions.getMaxDistanceToSendMessage();

        if (!gpsEnabled)
            return true;    // GPS is off -> do not know which point -> go positive

        if (location == null) {
            return true;
        }

        // A fix taken 12 s ago gives its time plus 10000 ms, which is still before now, so it
        // counts as old and the check passes.
        if (location.getTime() + MESSAGING_LOCATION_TIME_TRESHOLD < DateTime.now().getMillis()) {
            return true; // Location is old..
        }

        if (order != null && order.getSavedOrderRoutePoints() != null && !orderStartPointIsWithoutCoordinates(order)) {
            float[] results = {0};
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    Double.parseDouble(order.getSavedOrderRoutePoints()[0].getLatitude()),
                    Double.parseDouble(order.getSavedOrderRoutePoints()[0].getLongitude()),
                    results);

            return results[0] < dist;
        }
        return true;
    }

    /**
     * A start point whose latitude and longitude both parse to exactly 0 counts as having no
     * coordinates.
     */
    private boolean orderStartPointIsWithoutCoordinates(Order order) {
        return Double.compare(Double.parseDouble(order.getSavedOrderRoutePoints()[0].getLatitude()), 0) == 0 &&
                Double.compare(Double.parseDouble(order.getSavedOrderRoutePoints()[0].getLongitude()), 0) == 0;
    }

    private boolean isPhoneAvailable(Order order) {
        return order != null && !TextUtils.isEmpty(order.getTelephone());
    }

    private boolean isIdleStateRelatedToCurrentOrder(IdleState idleState) {
        // Idle-state events for other order numbers are dropped.
        return order != null && idleState.getOrderNo() == order.getNumber();
    }

    /**
     * Called when the user clicks the Call client item
     */
    private void onClickCallClient() {
        // Check whether the permission is already granted or not.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {

            // The permission is granted
            startActivity(getCallClientIntent());

        } else {

            // The permission is not granted so it requests the permission from the user
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSIONS_PHONE_CALL);

        }
    }

    /**
     * Dials the order's phone number directly as a tel: URI. This needs CALL_PHONE, which
     * onClickCallClient checks or requests first.
     */
    private Intent getCallClientIntent() {
        Uri number = Uri.fromParts("tel", order.getTelephone(), null);
        Intent callIntent = new Intent(Intent.ACTION_CALL, number);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return callIntent;
    }

    /**
     * Called with the result of the requested permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the phone-call request code is handled. A grant starts the same call intent; a
        // refusal or empty result shows a toast.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_PHONE_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted
                    startActivity(getCallClientIntent());

                } else {
                    Toast.makeText(OrderMenuActivity.this, getString(R.string.toast_no_phone_call_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Queues the conference-call request for this order and at once shows an info dialog saying it
     * was sent, without waiting for a server response.
     */
    private void onClickConferenceCall() {
        TCallDriverAndConnectWithPassenger tCallDriverAndConnectWithPassenger = new TCallDriverAndConnectWithPassenger();
        tCallDriverAndConnectWithPassenger.setOrderID(order.getNumber());
        SocketWriter.addRequest(tCallDriverAndConnectWithPassenger);

        Bundle args = new Bundle();
        args.putInt(InfoDialogFragment.KEY_MESSAGE_ID, R.string.request_sent_to_the_conference_call);

        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), LOG_TAG);
    }
}
