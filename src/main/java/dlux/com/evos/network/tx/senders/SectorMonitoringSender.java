/*
 * Exposes sector monitoring as an Observable that never emits. Subscribing queues the start
 * request on the io scheduler, and unsubscribing queues the stop request.
 */
package dlux.com.evos.network.tx.senders;

import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SectorMonitoringSender {
    public static Observable<Boolean> getSectorMonitoringObservable() {
        // The create lambda never signals the subscriber, so the stream stays open until
        // unsubscribed, which is what triggers stopMonitoring.
        return Observable.<Boolean>unsafeCreate(subscriber -> startMonitoring())
                .subscribeOn(Schedulers.io())
                .doOnUnsubscribe(SectorMonitoringSender::stopMonitoring);
    }

    public static void startMonitoring() {
        SocketWriter.addRequest(new TEmptyModel(63));
    }

    public static void stopMonitoring() {
        SocketWriter.addRequest(new TEmptyModel(64));
    }
}
