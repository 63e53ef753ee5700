/*
 * Shows the message whose long id comes from the "data" extra, re-reading it from MessagesUtils on
 * every messages emission. The raw text is shown at once. When the order id is positive, the
 * orders stream is searched for that order's description, and the text is rebuilt with it
 * appended. OK marks the message delivered and stores it off the main thread. For a "ShowOrder"
 * action it also opens the order on the main home screen, and it always closes the screen.
 */
package dlux.com.evos.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import dlux.com.evos.R;
import dlux.com.evos.storage.MessagesUtils;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.fragments.OrderFragment;
import dlux.com.evos.view.impl.MainHomeActivity;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class MessageActivity extends AbstractMessageActivity<Message> {
    public Observable<Orders> ordersObservable;
    public Message message;
    /**
     * Static, so it is shared by all instances, and it is reset in onCreate and onNewIntent.
     */
    public static boolean debugWaitShow = false;
    /**
     * Kept so each new message update, and onDestroy, can cancel the previous order lookup.
     */
    private Subscription orderInfoSubscription;

    @Override
    public void setInteractionHandlers() {
        super.setInteractionHandlers();
        btnOk.setOnClickListener(view -> {
            if (message != null) {

                // Runs on the io scheduler, and finish() below does not wait for it.
                Observable.just(message)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .subscribe(m -> {
                            m.delivered();
                            MessagesUtils.add(m);
                        });

                // The null check comes first because the action may be absent.
                if (message.getAction() != null && message.getAction().equals("ShowOrder")) {
                    Intent startActivityIntent = new Intent(MessageActivity.this, MainHomeActivity.class);
                    startActivityIntent.putExtra(OrderFragment.KEY_ORDER_ID, message.getOrderId());
                    startActivity(startActivityIntent);
                }
            }

            finish();
        });
    }

    @Override
    public void subscribe(DataSubjects dataSubjects,
                          CompositeSubscription compositeSubscription) {
        super.subscribe(dataSubjects, compositeSubscription);
        compositeSubscription.add(
                dataSubjects.getMessagesObservable()
                        .map(m -> processMessagesUpdate(m))
                        .filter(msg -> msg != null)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(m -> onMessagesUpdate(m))
        );
        // attachOrderInfo combines with this stream, so it must be set before any messages update
        // is handled.
        ordersObservable = dataSubjects.getOrdersObservable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debugWaitShow = false;
    }

    @Override
    public void onDestroy() {
        if (orderInfoSubscription != null) {
            orderInfoSubscription.unsubscribe();
            orderInfoSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        debugWaitShow = false;

    }

    /**
     * If the order section is already present, the text is cut before it and rebuilt with the
     * current description, so the description is never appended twice. For example,
     * "Hi\n\n<order>…" is reduced to "Hi" and reformatted.
     */
    private String getTextWithProperOrderInfo(Message message) {
        String text;
        if (isMessageWithOrderTextAlready(message)) {
            String baseText = message.getText().substring(0, message.getText().indexOf("\n\n" + getString(R.string.order)));
            text = getFormattedMessageText(message, baseText);
        } else {
            text = message.getText();
        }
        return text;
    }

    /**
     * The format arguments are, in order: the base text, the order label, and the order
     * description.
     */
    private String getFormattedMessageText(Message message, String s) {
        return String.format(getString(R.string.add_order_description), s, getString(R.string.order), message.getOrderDescription());
    }

    private void attachOrderInfo() {
        if (orderInfoSubscription != null) {
            orderInfoSubscription.unsubscribe();
            orderInfoSubscription = null;
        }
        // Ids of zero or below skip the orders lookup and publish the text as it stands.
        if (message.getOrderId() > 0) {
            // combine the orders with the current message to find the order description
            Single<Message> messageSource = Single.just(message);
            // The message source emits once, so combineLatest emits again on every orders emission
            // and republishes each time.
            orderInfoSubscription = Observable.combineLatest(ordersObservable, messageSource.toObservable(), new Func2<Orders, Message, Order>() {
                @Override
                public Order call(Orders orders, Message message) {
                    Order order = OrdersUtils.get(orders, message.getOrderId());
                    // Only an order with a non-empty description passes on, which leaves the raw
                    // text shown until such an order arrives.
                    if (order != null && order.getDescription() != null && order.getDescription().length() > 0) {
                        message.setOrderDescription(order.getDescription());
                    } else {
                        order = null;
                    }
                    return order;
                }
            }).filter(o -> o != null)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(o -> publishMessage(message));
        } else {
            publishMessage(message);
        }
    }

    private boolean isMessageWithOrderTextAlready(Message message) {
        return message.getText().contains("\n\n" + getString(R.string.order));
    }

    public void onMessagesUpdate(Message message) {
        this.message = message;
        fillText(message.getText());
        attachOrderInfo();
    }

    /**
     * Looks the message up by the id extra, not in the passed collection. Long.MIN_VALUE is the id
     * used when the extra is missing.
     */
    public Message processMessagesUpdate(Messages messages) {
        if (getIntent() == null) {
            return null;
        } else {
            long id = getIntent().getLongExtra("data", Long.MIN_VALUE);
            return MessagesUtils.get(id);
        }

    }

    public void publishMessage(Message message) {
        this.message = message;
        // A positive order id with no order section yet gets the description appended. Every other
        // case goes through getTextWithProperOrderInfo.
        if (message.getOrderId() > 0 && !isMessageWithOrderTextAlready(message)) {
            fillText(getFormattedMessageText(message, message.getText()));
        } else {
            fillText(getTextWithProperOrderInfo(message));
        }
        hideNotification(3);
    }
}
