/*
 * Each fillViews reads the order from the intent and starts a watch that finishes the screen when
 * the notification manager reports the order cancelled. OK picks its action from the order's
 * driver choice, and decline sends the refusal. Every answer ends in close, which confirms the
 * order to the notification manager before finishing. timeoutSubscription is replaced on each fill
 * and ended in onDestroy.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import dlux.com.evos.network.MyOrdersRequester;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TDeclineMandatoryOrderModel;
import dlux.com.evos.notificationtimer.IOrderNotificationManager;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.model.DriverChoicesEnum;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.SaveNewOrderToDBOptionsEnum;
import dlux.com.evos.ui.presenters.OrderPresenter;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows a mandatory order (Serializable Order in "data"). Depending on its driver choice the driver
 * accepts (packet 9; with an arrival time picked in ChooseDeliveryTimeForMandatoryOrderActivity
 * where the order asks for one) or declines it (packet 10); with NO_CHOICE OK only closes the
 * screen. Unanswered, the screen closes when IOrderNotificationManager cancels the order on
 * timeout.
 */
public class TakeMandatoryOrderActivity extends AbstractMessageActivity<Order> {

    public static final int REQUEST_DELIVERY_TIME = 1;

    @Inject
    public IOrderNotificationManager orderNotificationManager;

    public Order order;

    public Subscription timeoutSubscription;

    /**
     * Injection runs before super.onCreate, so orderNotificationManager is set before anything the
     * base class does during creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MTCAApplication) MTCAApplication.getApplication()).getNotificationManagerComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.unsubscribe(timeoutSubscription);
    }

    @Override
    public void fillViews() {
        super.fillViews();
        // Read afresh on each fill, so an intent delivered through onNewIntent shows its own
        // order.
        order = (Order) getIntent().getSerializableExtra("data");
        if (order == null) {
            finish();
            return;
        }
        fillText(OrderPresenter.getDescription(this, order));
        // Decline is offered only when the order allows a choice.
        if (order.getDriverChoice() != DriverChoicesEnum.NO_CHOICE) {
            showDeclineButton();
        }

        // The previous order's watch is dropped first, so only the cancellation of the order on
        // screen closes it.
        Utils.unsubscribe(timeoutSubscription);
        timeoutSubscription = orderNotificationManager.getOnOrderCancelledObservable(order)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish);
    }

    @Override
    public void setInteractionHandlers() {
        super.setInteractionHandlers();
        btnOk.setOnClickListener(view -> {
            if (order == null) {
                return;
            }
            // Follows the order's own choice: pick a time first, or accept with the order's own
            // arrival time, or, for NO_CHOICE and any other value, just close.
            switch (order.getDriverChoice()) {
                case DRIVER_CAN_CHOOSE_ARRIVAL_TIME_AND_ACCEPT_OR_DECLINE:
                    startActivityForResult(new Intent(this, ChooseDeliveryTimeForMandatoryOrderActivity.class),
                            REQUEST_DELIVERY_TIME);
                    break;
                case DRIVER_CAN_ACCEPT_OR_DECLINE:
                    accept(order.getArrivalTime());
                    break;
                default:
                    close();
            }
        });
        // Reachable only where the button was shown, that is, for an order that allows a choice.
        btnDecline.setOnClickListener(view -> {
            TDeclineMandatoryOrderModel model = new TDeclineMandatoryOrderModel();
            model.setOrderID(order.getNumber());
            model.setStartAddress(order.getStartAddress());
            SocketWriter.addRequest(model);
            close();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DELIVERY_TIME && resultCode == RESULT_OK && data != null && order != null) {
            // A result without the extra falls back to the order's own arrival time.
            accept(data.getIntExtra("data", order.getArrivalTime()));
        }
    }

    private void accept(int arrivalTime) {
        MyOrdersRequester.sendAcceptMandatoryOrder(order.getNumber(), arrivalTime, order.getStartAddress());
        // PersistentStorage saves SAVE_IMMEDIATELY orders on arrival; these are saved once accepted.
        if (order.getWhenSaveOrderToDB() == SaveNewOrderToDBOptionsEnum.SAVE_AFTER_ACCEPTING_ORDER) {
            OrdersUtils.add(order);
        }
        close();
    }

    /**
     * The answer stops the order's timeout and removes its notification.
     */
    private void close() {
        // Runs on every answer path; a finish caused by the cancel watch or by a missing order
        // skips it.
        orderNotificationManager.notifyOrderWasConfirmed(order.getKey());
        hideNotification(2);
        finish();
    }
}
