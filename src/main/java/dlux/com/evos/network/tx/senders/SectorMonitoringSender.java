package dlux.com.evos.network.tx.senders;

import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;

import l.Observable;
import l.x.Schedulers;

public class SectorMonitoringSender {
    public static Observable<Boolean> getSectorMonitoringObservable() {
        // The subscriber argument is unused. The lambda only queues the start request.
        return Observable.<Boolean>a(subscriber -> startMonitoring())
                .b(Schedulers.b())
                .b(SectorMonitoringSender::stopMonitoring);
    }

    /**
     * Both methods only queue a request and wait for no reply.
     */
    public static void startMonitoring() {
        SocketWriter.addRequest(new TEmptyModel(63));
    }

    public static void stopMonitoring() {
        SocketWriter.addRequest(new TEmptyModel(64));
    }
}
