package dlux.com.evos.taximeter.interactor;

import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;
import dlux.com.evos.taximeter.model.TaximeterData;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Start and finish round-trips of the taximeter with the server. A request keeps running when its
 * subscribers are unsubscribed, so a new view can attach to it again.
 */
public interface ITaximeterUseCases {

    boolean isStartInProgress();

    boolean isFinishInProgress();

    /**
     * Sends the start request (packet 67) and emits the server's answer (packet 68) on the main
     * thread, or fails with a TimeoutException.
     */
    Observable<TaximeterData> requestStart(int orderNumber);

    Subscription resubscribeToStart(Subscriber<TaximeterData> subscriber);

    /**
     * Sends the finish request (packet 69) and emits the finished order id (packet 70) on the main
     * thread.
     */
    Subscription requestFinish(Subscriber<Integer> subscriber, TTaximeterStopModelParameters parameters);

    Subscription resubscribeToFinish(Subscriber<Integer> subscriber);
}
