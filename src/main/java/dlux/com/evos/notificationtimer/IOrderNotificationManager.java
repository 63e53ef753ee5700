/*
 * Contract for per-order timeouts: get a Completable that finishes when the order is timed out, or
 * stop the timeout once the order is confirmed.
 */
package dlux.com.evos.notificationtimer;

import dlux.com.evos.storage.model.Order;

import rx.Completable;

public interface IOrderNotificationManager {

    Completable getOnOrderCancelledObservable(Order order);

    void notifyOrderWasConfirmed(Integer orderKey);
}
