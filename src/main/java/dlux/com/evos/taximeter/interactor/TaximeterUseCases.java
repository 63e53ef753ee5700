/*
 * Turns the taximeter's request and answer exchange into observables. Each request first
 * subscribes to its answer stream, then sends its packet through SocketWriter, and keeps the
 * replaying observable in a field while the answer is outstanding. That field is cleared after the
 * first answer, an error or the timeout, and this is what isStartInProgress and isFinishInProgress
 * report. The resubscribe methods attach a new subscriber to the kept observable and need a
 * request in progress.
 */
package dlux.com.evos.taximeter.interactor;

import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.xml.processors.TaximeterStartPacketProcessor;
import dlux.com.evos.network.tx.models.TTaximeterStartModel;
import dlux.com.evos.network.tx.models.TTaximeterStopModel;
import dlux.com.evos.network.tx.models.inner.TTaximeterStartModelParameters;
import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;
import dlux.com.evos.taximeter.model.TaximeterData;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import rx.subjects.BehaviorSubject;

/**
 * Each request is sent once and its answer is replayed to every subscriber, so a request started
 * by one view can be picked up by the next one.
 */
public class TaximeterUseCases implements ITaximeterUseCases {

    /**
     * Seconds to wait for the answer before the request fails with a TimeoutException; with no
     * answer 30 s after connect, subscribers get onError.
     */
    public static final long ANSWER_TIMEOUT_SECONDS = 30;

    /**
     * Null when no request is in progress; set by the request methods and reset by
     * doAfterTerminate.
     */
    public Observable<TaximeterData> startRequest;
    public Observable<Integer> finishRequest;

    @Override
    public boolean isStartInProgress() {
        return startRequest != null;
    }

    @Override
    public boolean isFinishInProgress() {
        return finishRequest != null;
    }

    @Override
    public Observable<TaximeterData> requestStart(int orderNumber) {
        TTaximeterStartModelParameters parameters = new TTaximeterStartModelParameters();
        parameters.setOrderID(orderNumber);
        parameters.setType(TaximeterStartPacketProcessor.TariffType.TAXIMETER);
        TTaximeterStartModel model = new TTaximeterStartModel();
        model.setParameters(parameters);

        // The subject keeps the last answer; only one that comes after this request counts.
        BehaviorSubject<TaximeterData> dataSubject = NetService.getDataSubjects().getTaximeterDataSubject();
        final TaximeterData previous = dataSubject.getValue();
        // replay keeps the answer or error for subscribers that come later, even after
        // startRequest has been reset.
        ConnectableObservable<TaximeterData> request = dataSubject
                .filter(data -> data != null && data != previous)
                .take(1)
                .timeout(ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> startRequest = null)
                .replay();
        startRequest = request;
        // Connecting before the packet is sent means an answer that arrives at once is not missed.
        request.connect();
        SocketWriter.addRequest(model);
        return request;
    }

    @Override
    public Subscription resubscribeToStart(Subscriber<TaximeterData> subscriber) {
        // Only valid while isStartInProgress is true; afterwards startRequest is null.
        return startRequest.subscribe(subscriber);
    }

    /**
     * An answer for another order id (or without one) fails the request.
     */
    @Override
    public Subscription requestFinish(Subscriber<Integer> subscriber, TTaximeterStopModelParameters parameters) {
        TTaximeterStopModel model = new TTaximeterStopModel();
        model.setParameters(parameters);

        ConnectableObservable<Integer> request = NetService.getDataSubjects().getTaximeterFinishOrderId()
                .take(1)
                .map(id -> {
                    if (id != parameters.orderID) {
                        throw new IllegalStateException("Order " + parameters.orderID + " not finished, answer for " + id);
                    }
                    return id;
                })
                .timeout(ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> finishRequest = null)
                .replay();
        // Same order as in requestStart: store the observable, connect, then send.
        finishRequest = request;
        request.connect();
        SocketWriter.addRequest(model);
        return request.subscribe(subscriber);
    }

    @Override
    public Subscription resubscribeToFinish(Subscriber<Integer> subscriber) {
        // Only valid while isFinishInProgress is true.
        return finishRequest.subscribe(subscriber);
    }
}
