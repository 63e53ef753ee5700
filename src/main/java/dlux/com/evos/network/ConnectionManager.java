/*
 * Runs the server connection as a state machine built on Rx subjects. The public connect,
 * disconnect and reconnect methods only publish a command. Nothing is handled until subscribe has
 * wired commands, state changes, communication errors, server statuses and the app-exit signal
 * onto the io scheduler. Every handled state first stops all timers and then may start one of
 * three: a 5-second per-address reconnection timer while connecting, a login timer while the
 * client authorizes, or a 3-second forced socket close while disconnecting. When a reconnection
 * timer expires, the manager moves to the next stored IP address and adds one to connectionErrors.
 */
package dlux.com.evos.network;

import android.util.Log;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketCommunicator;
import dlux.com.evos.network.rx.models.NewStatus;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Ответственный за установку соединения.
 * Состав объектов-команд, которыми можно управлять объектом:
 * - Подключиться {@link ConnectionCommandsEnum#CONNECT}
 * - Отключиться {@link ConnectionCommandsEnum#DISCONNECT}
 * - Переподключиться {@link ConnectionCommandsEnum#RECONNECT}
 */

public class ConnectionManager implements IObserverContainer {

    public final static String LOG_TAG = ConnectionManager.class.getSimpleName();
    /**
     * Starts at DISCONNECTED. Command handlers read it at once through getValue, while
     * onConnectionStateUpdate sees the same changes later, on the io scheduler.
     */
    public final BehaviorSubject<ConnectionStatesEnum> connectionStateSubject = BehaviorSubject.create(ConnectionStatesEnum.DISCONNECTED);
    /**
     * onNewCommand handles commands one at a time, so a CONNECT emitted from inside the RECONNECT
     * handler runs only after that handler returns.
     */
    public final PublishSubject<ConnectionCommandsEnum> connectionCommandsSubject = PublishSubject.create();
    public final PublishSubject<Throwable> communicationErrorSubject = PublishSubject.create();
    public final SocketCommunicator socketCommunicator = new SocketCommunicator();
    /**
     * количество неудачных попыток соединения
     */
    public int connectionErrors;
    /**
     * Подписка на отложенное закрытие сокета после команды отключения.
     */

    public Subscription disconnectionSubscription;
    /**
     * наблюдаемой для переподключения по таймауту, если авторизация клиента не завершилась
     * за отведенное время
     */
    public Subscription loginTimeoutSubscription;

    /**
     * Наблюдаемый для отключения по таймауту переподключения.
     * Если за отведенное время не удалось подключится, то происходит переподключение
     * к следующему ip-адресу
     */

    public Subscription reconnectionTimeoutSubscription;

    /**
     * Makes each state check and the socket call that follows it in onCommandConnect and
     * onStateDisconnected run as one step.
     */
    private final Object connectionLock = new Object();


    private void onCommandConnect() {
        synchronized (connectionLock) {
            // Skipping CONNECTED and CONNECTING keeps a repeated CONNECT from calling connect on
            // the socket communicator a second time.
            if (connectionStateSubject.getValue() != ConnectionStatesEnum.CONNECTED
                    && connectionStateSubject.getValue() != ConnectionStatesEnum.CONNECTING) {
                setConnectionState(ConnectionStatesEnum.CONNECTING);
                socketCommunicator.connect();
            }
        }
    }


    private void onCommandDisconnect() {
        // A repeated DISCONNECT is ignored. The socket is not closed here; the 3-second
        // DISCONNECTING timer closes it, or a communication error does so earlier by setting
        // DISCONNECTED.
        if (connectionStateSubject.getValue() != ConnectionStatesEnum.DISCONNECTED
                && connectionStateSubject.getValue() != ConnectionStatesEnum.DISCONNECTING) {
            stopTimers();
            setConnectionState(ConnectionStatesEnum.DISCONNECTING);
        }
    }

    private void onCommandReconnect() {
        // Closing the socket and setting DISCONNECTED synchronously lets the CONNECT queued next
        // pass the state check in onCommandConnect, even if the previous state was CONNECTED or
        // CONNECTING.
        socketCommunicator.close();
        setConnectionState(ConnectionStatesEnum.DISCONNECTED);
        connect();
    }

    private void onCommunicationError(Throwable throwable) {
        // В активных состояниях соединения ошибка вызывает переподключение,
        // во время отключения - завершает его

        switch (connectionStateSubject.getValue()) {
            case AUTHORIZING_CLIENT:
            case AUTHORIZING_SERVER:
            case CONNECTED:
            case LOADING_ETHER:
            case SYNCHRONIZING:
            case UPDATING_SOUND_FILES:
                reconnect();
                break;
            case DISCONNECTING:
                connectionStateSubject.onNext(ConnectionStatesEnum.DISCONNECTED);
                break;
        }

    }

    private void onConnectionStateUpdate(ConnectionStatesEnum connectionState) {
        Log.d(LOG_TAG, connectionState.name());

        // Only five states have handlers. Entering AUTHORIZING_SERVER, SYNCHRONIZING,
        // UPDATING_SOUND_FILES or LOADING_ETHER leaves running timers alone, so the login timer
        // started for AUTHORIZING_CLIENT keeps counting until CONNECTED stops it.
        switch (connectionState) {
            case DISCONNECTED:
                onStateDisconnected();
                break;
            case AUTHORIZING_CLIENT:
                onStateAuthorizingClient();
                break;
            case CONNECTING:
                onStateConnecting();
                break;
            case CONNECTED:
                onStateConnected();
                break;
            case DISCONNECTING:
                onStateDisconnecting();
                break;
        }
    }

    private void onLoginTimeout() {
        Log.d(LOG_TAG, "login timeout! reconnecting.");
        reconnect();
    }

    private void onNewCommand(ConnectionCommandsEnum newCommand) {
        switch (newCommand) {
            case CONNECT:
                onCommandConnect();
                break;
            case DISCONNECT:
                onCommandDisconnect();
                break;
            case RECONNECT:
                onCommandReconnect();
                break;
        }
    }


    private void onNewStatus(NewStatus status) {
        Log.d(LOG_TAG, status.getNewStatusEnum().name());
        // These statuses go straight to DISCONNECTED rather than DISCONNECTING, so
        // onStateDisconnected closes the socket at once.
        switch (status.getNewStatusEnum()) {
            case CLOSED_FROM_OFFICE:
            case CLOSED_FOR_TIME:
            case CLOSED_FOR_REST:
            case WRONG_LOGIN_OR_PASSWORD:
            case GPRS_IS_NOT_PERMITTED:
                setConnectionState(ConnectionStatesEnum.DISCONNECTED);
        }
    }

    private void onReconnectionTimeout(NetworkSettings networkSettings) {

        Log.d(LOG_TAG, "next connection trial");
        // Example: with addresses ["a", "", "b"] and current index 0, index 2 is saved before
        // reconnecting. connectionErrors rises by one per expired attempt until CONNECTED resets
        // it.
        connectionErrors++;
        NetworkUtils.save(NetworkUtils.switchToNextIP(networkSettings));
        reconnect();
    }

    private void onStateAuthorizingClient() {
        // если авторизация клиента не завершается за отведенное время,
        // выполняется переподключение
        stopTimers();
        startLoginProcessTimeout();
    }

    private void onStateConnected() {
        // Сброс количества ошибок соединения
        connectionErrors = 0;
        // Оствновка таймеров, ожидающих соединения
        stopTimers();
    }

    private void onStateConnecting() {
        stopTimers();
        startReconnectionTimeout();
    }

    private void onStateDisconnected() {
        stopTimers();
        synchronized (connectionLock) {
            // This handler runs later on the io scheduler, so the state is checked again: if a
            // reconnect has already moved it to CONNECTING, closing here would drop the new
            // connection.
            if (connectionStateSubject.getValue() == ConnectionStatesEnum.DISCONNECTED) {
                socketCommunicator.close();
            }
        }
    }

    private void onStateDisconnecting() {
        stopTimers();
        startDisconnectionSubscription();
    }

    /**
     * Старт отложенного разрыва соединения.
     * Запускается при переходе в состояние {@link ConnectionStatesEnum#DISCONNECTING}.
     * Через 3 секунды сокет принудительно закрывается.
     */

    private void startDisconnectionSubscription() {
        // Kept so that stopTimers can cancel the forced close, for example when a communication
        // error completes the disconnection first.
        disconnectionSubscription = Observable.timer(3, TimeUnit.SECONDS)
                .subscribe(tick -> socketCommunicator.close());
    }

    /**
     * Старт таймера, ожидающего авторизации клиента. В случае, если авторизация не проходит в
     * указанное время, происходит переподключение ( {@link #onLoginTimeout()})
     */

    private void startLoginProcessTimeout() {
        // The timeout in seconds comes from the ping settings received from the server.
        loginTimeoutSubscription = Observable.timer(NetService.getPreferencesManager().getReceivedPreferences().getPingInfo().getConnectionProcessTimeout(), TimeUnit.SECONDS)
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(tick -> onLoginTimeout());
    }

    /**
     * Запуск таймера, регулирующего переподключение к новому ip-адресу. По таймауту
     * в хранилище сохраняется следующий ip-адрес и выполняется переподключение
     * ( {@link #onReconnectionTimeout(NetworkSettings)})
     */
    private void startReconnectionTimeout() {

        // Each emission of the network settings is delayed 5 seconds and then counted as a failed
        // attempt. stopTimers cancels it as soon as any handled state is entered.
        reconnectionTimeoutSubscription = NetService.getTransientStorage().getNetworkSettingsObservable()
                .observeOn(rx.schedulers.Schedulers.io())
                .delay(5, TimeUnit.SECONDS)
                .subscribe(this::onReconnectionTimeout);
    }


    public void connect() {
        connectionCommandsSubject.onNext(ConnectionCommandsEnum.CONNECT);
    }

    /**
     * Publishes no new state, so connectionStateSubject keeps its last value.
     */
    public void deInit() {
        stopTimers();
        socketCommunicator.close();
    }

    /**
     * Выдача команды отключения
     */

    public void disconnect() {
        connectionCommandsSubject.onNext(ConnectionCommandsEnum.DISCONNECT);
    }

    public Observer<Throwable> getCommunicationErrorObserver() {
        return communicationErrorSubject;
    }
    public int getConnectionErrors() {
        return connectionErrors;
    }

    public Observable<ConnectionStatesEnum> getConnectionStateObservable() {
        // BehaviorSubject gives each new subscriber the current state first. distinctUntilChanged
        // drops repeats, and under backpressure only the newest state is kept.
        return connectionStateSubject.onBackpressureLatest().subscribeOn(rx.schedulers.Schedulers.io()).distinctUntilChanged();
    }

    public void reconnect() {
        connectionCommandsSubject.onNext(ConnectionCommandsEnum.RECONNECT);

    }

    /**
     * Emits synchronously, so getValue shows the new state immediately.
     */
    public void setConnectionState(ConnectionStatesEnum newState) {
        connectionStateSubject.onNext(newState);
    }

    /**
     * Останавливает таймаут ожидания процесса авторизации клиента
     * Останавливает таймаут переподключения
     * Остнавливает таймаут отключения
     */

    public void stopTimers() {
        Utils.unsubscribe(loginTimeoutSubscription);
        Utils.unsubscribe(reconnectionTimeoutSubscription);
        Utils.unsubscribe(disconnectionSubscription);
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, rx.subscriptions.CompositeSubscription subscriber) {
        subscriber.add(connectionCommandsSubject.onBackpressureLatest()
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::onNewCommand));
        subscriber.add(dataSubjects.getNewStatusObservable()
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::onNewStatus));
        // Commands keep only the latest value under backpressure, but states are buffered so that
        // every transition, and the timer change it brings, reaches onConnectionStateUpdate.
        subscriber.add(connectionStateSubject
                .onBackpressureBuffer()
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::onConnectionStateUpdate));
        subscriber.add(communicationErrorSubject
                .onBackpressureLatest()
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::onCommunicationError));
        // Any true value from the app-exit observable issues a DISCONNECT; false values are
        // filtered out.
        subscriber.add(MTCAApplication.getExitAppObservable()
                .observeOn(rx.schedulers.Schedulers.io())
                .filter(b -> b)
                .subscribe(o -> disconnect()));


    }
}
