/*
 * Holds state for the current session that is kept only in memory: ether orders, current network
 * settings, an ether-clean flag, the taken ether order ID, crypto blocks and an index. subscribe
 * wires these to packet and connection events. The ether-clean flag goes true on CONNECTED and
 * false when packet 60 is written. In between, it follows whether the clear-done counter in a
 * packet 22 equals the current filter ID.
 */
package dlux.com.evos.storage.memory;

import com.ximpleware.VTDNav;

import dlux.com.evos.filters.FilterManager;
import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketReader;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.rx.models.NewStatus;
import dlux.com.evos.network.rx.xml.parsers.EtherOrdersDiffXMLParser;
import dlux.com.evos.storage.IClearable;
import dlux.com.evos.storage.TakenEtherOrderID;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.util.cryptoutil.CryptoBlockStorage;

import rx.Observable;
import rx.Observer;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class TransientStorage implements IObserverContainer, IClearable {

    public final EtherOrdersStorage etherOrdersStorage = new EtherOrdersStorage();
    /**
     * Starts with an empty NetworkSettings, so getNetworkSettings returns that default until
     * another value is pushed.
     */
    public final BehaviorSubject<NetworkSettings> networkSettingsSubject = BehaviorSubject.create(new NetworkSettings());
    /**
     * Starts as true, meaning the ether is taken as clean until something reports otherwise.
     */
    public final BehaviorSubject<Boolean> etherCleanSubject = BehaviorSubject.create(true);
    public final TakenEtherOrderID takenEtherOrderID = new TakenEtherOrderID();
    public final CryptoBlockStorage cryptoBlockStorage = new CryptoBlockStorage();

    public int index;

    /**
     * Emits true only when the counter matches the filter ID. For example, counter 5 with filter
     * ID 5 gives true, and counter 4 gives false.
     */
    private void onEtherClearCounterReceived(RPacket packet) {
        VTDNav vtdNav = packet.getVTDNav();
        final int etherClearDoneCounter = EtherOrdersDiffXMLParser.getEtherClearDoneCounter(vtdNav);
        etherCleanSubject.onNext(etherClearDoneCounter == FilterManager.getFilterId());
    }

    @Override
    public void clear() {
        NetService
                .getDataSubjects()
                .getNewStatusObserver()
                .onNext(new NewStatus());

        takenEtherOrderID.resetId();
    }

    public CryptoBlockStorage getCryptoBlockStorage() {
        return cryptoBlockStorage;
    }

    public BehaviorSubject<Boolean> getEtherCleanSubject() {
        return etherCleanSubject;
    }

    public EtherOrdersStorage getEtherOrdersStorage() {
        return etherOrdersStorage;
    }

    public int getIndex() {
        return index;
    }

    public NetworkSettings getNetworkSettings() {
        return networkSettingsSubject.getValue();
    }

    /**
     * Keeps only the latest value under backpressure, so intermediate settings can be skipped.
     */
    public Observable<NetworkSettings> getNetworkSettingsObservable() {
        return networkSettingsSubject
                .onBackpressureLatest()
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public Observer<NetworkSettings> getNetworkSettingsObserver() {
        return networkSettingsSubject;
    }

    public TakenEtherOrderID getTakenEtherOrderID() {
        return takenEtherOrderID;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription compositeDisposable) {
        // Any new order info resets the taken ether order ID.
        compositeDisposable.add(dataSubjects.getNewOrderInfoObservable().subscribe(ignored -> takenEtherOrderID.resetId()));

        // Packet 22 is also handled by EtherOrdersStorage. This subscription takes only packets
        // that carry the clear-done counter.
        compositeDisposable.add(SocketReader.getRPacketObservable()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .filter(tPacket ->
                        tPacket.getPacketNumber() == 22 &&
                                EtherOrdersDiffXMLParser.isEtherClearDoneCounterPresent(tPacket.getVTDNav()))
                .subscribe(this::onEtherClearCounterReceived)
        );

        compositeDisposable.add(NetService.getConnectionManager().getConnectionStateObservable()
                .filter(connectionStatesEnum -> connectionStatesEnum == ConnectionStatesEnum.CONNECTED)
                .subscribe(status -> etherCleanSubject.onNext(true)));

        // Sending packet 60 marks the ether not clean until a matching counter or a new connection
        // sets it back.
        compositeDisposable.add(SocketWriter.getTPacketObservable()
                .filter(t -> t.getBaseModel().getPacketNumber() == 60)
                .subscribe(baseModelTPacket -> etherCleanSubject.onNext(false)));

        // Uses the same composite, so unsubscribing it also stops every ether order subscription.
        etherOrdersStorage.subscribe(dataSubjects, compositeDisposable);
    }
}
