package dlux.com.evos.network;

import android.util.Log;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketReader;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.TEmptyModel;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.util.Utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import org.joda.time.DateTime;

/**
 * Отвечает за обмен пакетами Ping/Pong.
 * Получая от сервера пакет с типом Ping, запоминает время последней связи
 * и отвечает на него.
 */

public class PingPongManager implements IObserverContainer {

    public final static String LOG_TAG = PingPongManager.class.getSimpleName();

    /**
     * Время последнего ping от сервера, используется для обнаружения сценария, когда сервер
     * перестает отвечать.
     */
    public Long lastPingTime = DateTime.now().getMillis();
    /**
     * наблюдаемый, инициирует таймаут ping. В случае, если клиент не получает пакетов
     * от сервера в отведенное время, он инициирует переподключение
     */
    public Subscription pingTimeoutSubscription;
    /**
     * наблюдаемый, периодически отправляет pong на сервер
     */
    public Subscription pongSenderTimerSubscription;


    /**
     * Leaving CONNECTED stops both timers. Only an incoming ping or packet starts them again.
     */
    private void onCommunicationStateUpdate(ConnectionStatesEnum connectionState) {
        if (connectionState != ConnectionStatesEnum.CONNECTED) {
            Utils.unsubscribe(pingTimeoutSubscription);
            Utils.unsubscribe(pongSenderTimerSubscription);
        }
    }

    /**
     * Вызывается в ответ на входящий пакет с типом Ping. Инициирует ответный пинг
     */
    private void onPingReceived() {
        lastPingTime = DateTime.now().getMillis();
        // The reply is sent at once, and then the periodic sender restarts so its interval counts
        // from this ping.
        SocketWriter.addRequest(new TEmptyModel(6));
        restartPongTimerObservable();

    }

    /**
     * Вызывает переподключение
     */
    private void onPingTimeout() {
        Log.e(LOG_TAG, "ping timeout, restarting connection");
        NetService.getConnectionManager().reconnect();
    }

    /**
     * При каждом входящем пакете в установленном соединении таймаут ping запускается заново.
     * Если за pingTimeout секунд пакет не придет, то соединение принудительно перезапускается.
     */
    private void restartPingTimeoutObservable(ConnectionStatesEnum connectionState) {
        // The old timeout is always cancelled, even outside CONNECTED, so a packet in another
        // state disarms it.
        Utils.unsubscribe(pingTimeoutSubscription);
        if (connectionState != ConnectionStatesEnum.CONNECTED)
            return;

        // The reconnect is requested only when the paired connection state is CONNECTED. The
        // timeout, in seconds, is reread on every packet.
        pingTimeoutSubscription = Observable.timer(NetService.getPreferencesManager().getReceivedPreferences().getPingInfo().getPingTimeout(), TimeUnit.SECONDS)
                .withLatestFrom(NetService.getConnectionManager().getConnectionStateObservable(), (tick, state) -> state)
                .filter(connectionState2 -> connectionState2 == ConnectionStatesEnum.CONNECTED)
                .subscribeOn(Schedulers.io())
                .subscribe(connectionState2 -> onPingTimeout());

    }

    /**
     * После каждого полученного ping пинг отправляется периодически с интервалом pingInterval.
     */
    private void restartPongTimerObservable() {
        Utils.unsubscribe(pongSenderTimerSubscription);
        long pingIntervalSecs = NetService.getPreferencesManager().getReceivedPreferences().getPingInfo().getPingInterval();
        // The first send comes after one full interval and then repeats every interval. Each ping
        // restarts the sequence.
        pongSenderTimerSubscription = Observable.interval(pingIntervalSecs, pingIntervalSecs, TimeUnit.SECONDS)
                .withLatestFrom(NetService.getConnectionManager().getConnectionStateObservable(), (tick, state) -> state)
                .subscribeOn(Schedulers.io())
                .subscribe(connectionState2 -> SocketWriter.addRequest(new TEmptyModel(6)));
    }

    /**
     * таймаут присланного сервером пинга = pingTimeout + pingInterval (интервал pong) + pingTimeout
     */
    public boolean isDisconnectByServerTimeOut() {
        // For example, a pingTimeout of 30 and a pingInterval of 10 give 70 s. The seconds are
        // truncated and compared strictly, so 70.9 s is not yet a timeout. Math.abs counts a clock
        // moved backwards as elapsed time.
        int tm = NetService.getPreferencesManager().getReceivedPreferences().getPingInfo().getPingTimeout();

        Long maxDuration = (long) (tm + NetService.getPreferencesManager().getReceivedPreferences().getPingInfo().getPingInterval() + tm);

        return TimeUnit.MILLISECONDS.toSeconds(Math.abs(DateTime.now().getMillis() - lastPingTime)) > maxDuration;

    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscriber) {

        subscriber.add(NetService.getConnectionManager().getConnectionStateObservable()
                .observeOn(Schedulers.io())
                .subscribe(this::onCommunicationStateUpdate));

        subscriber.add(dataSubjects.getPingSubject()
                .subscribe(__ -> onPingReceived()));

        // Every received packet, not only a ping, re-arms the ping timeout together with the
        // current state.
        subscriber.add(SocketReader.getRPacketObservable()
                .withLatestFrom(NetService.getConnectionManager().getConnectionStateObservable(), (packet, state) -> state)
                .subscribe(this::restartPingTimeoutObservable));
    }
}
