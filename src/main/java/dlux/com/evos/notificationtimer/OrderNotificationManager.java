/*
 * Tracks one timeout per order key. The first request for an order's Completable starts a timer
 * lasting the received keep-on-display seconds, and later requests for that key reuse the same
 * Completable. When the timer fires on the main thread, it hides notification 2, marks the order
 * canceled with TIMEOUT and stores it, clears both map entries, and completes the Completable.
 * Confirming an order clears the entries and unsubscribes the timer, so its Completable never
 * completes. Both maps are keyed by order key and always gain and lose entries together.
 */
package dlux.com.evos.notificationtimer;

import android.app.NotificationManager;
import android.content.Context;

import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.OrdersUtils;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.OrderCancelReasonEnum;
import dlux.com.evos.view.MTCAApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import org.joda.time.DateTime;

public class OrderNotificationManager implements IOrderNotificationManager {
    /**
     * Holds pending Completables only; an entry is removed when its timer fires or its order is
     * confirmed.
     */
    public Map<Integer, Completable> orderCancellationObservables;
    public Map<Integer, Subscription> timerSubscriptions;
    public Context context;

    public OrderNotificationManager() {
        orderCancellationObservables = new HashMap<>();
        timerSubscriptions = new HashMap<>();
        context = MTCAApplication.getApplication();
    }

    private void cancelOrder(Order order) {
        order.setIsCanceled(true);
        order.setCancelReason(OrderCancelReasonEnum.TIMEOUT);
        order.setCanceledDate(DateTime.now().getMillis());
        OrdersUtils.add(order);
    }

    private Completable createNewOrderTimerCompletable(Order order) {
        // A PublishSubject does not replay, so a subscriber that arrives after completion gets no
        // signal from it.
        PublishSubject completableSubject = PublishSubject.create();
        Completable completable = Completable.fromObservable(completableSubject);
        // Stored before the timer starts, so the key is already present for the timer's whole
        // lifetime.
        orderCancellationObservables.put(order.getKey(), completable);
        startNewTimer(order, completableSubject);
        return completable;
    }

    private void hideNotification(int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    private void startNewTimer(Order order, PublishSubject completableSubject) {

        // The delay is read from received preferences each time a timer starts, so changes apply
        // only to new timers.
        Subscription subscription = Observable.timer(NetService.getPreferencesManager()
                .getReceivedPreferences()
                .getKeepMyOrderOnDisplayTime(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(tick -> order)
                .subscribe(order1 -> {
                    hideNotification(2);

                    cancelOrder(order1);
                    // Both entries are cleared before completing, so a caller that reacts to
                    // completion and asks again for this key gets a fresh timer.
                    unsubscribeTimer(order1.getKey());
                    completableSubject.onCompleted();
                });
        timerSubscriptions.put(order.getKey(), subscription);
    }

    private void unsubscribeTimer(Integer orderKey) {
        if (orderCancellationObservables.containsKey(orderKey)) {
            orderCancellationObservables.remove(orderKey);
        }
        if (timerSubscriptions.containsKey(orderKey)) {
            // Unsubscribing stops a pending timer and has no effect on one that already fired.
            timerSubscriptions.get(orderKey).unsubscribe();
            timerSubscriptions.remove(orderKey);
        }
    }

    @Override
    public Completable getOnOrderCancelledObservable(Order order) {
        // Reusing the stored Completable keeps any order from having two timers at once.
        if (orderCancellationObservables.containsKey(order.getKey())) {
            return orderCancellationObservables.get(order.getKey());
        }
        return createNewOrderTimerCompletable(order);
    }

    @Override
    public void notifyOrderWasConfirmed(Integer orderKey) {
        // Only the timer and map entries are dropped; subscribers of the Completable receive no
        // terminal signal.
        unsubscribeTimer(orderKey);
    }
}
