package dlux.com.evos.storage.memory;

import c.g.q;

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

import l.g_2;
import l.h_2;
import l.y.a_2;
import l.z.b_2;

public class TransientStorage implements IObserverContainer, IClearable {

    public final EtherOrdersStorage etherOrdersStorage = new EtherOrdersStorage();
    public final a_2<NetworkSettings> networkSettingsSubject = a_2.d(new NetworkSettings());
    public final a_2<Boolean> etherCleanSubject = a_2.d(true);
    public final TakenEtherOrderID takenEtherOrderID = new TakenEtherOrderID();
    public final CryptoBlockStorage cryptoBlockStorage = new CryptoBlockStorage();

    public int index;

    /**
     * The ether counts as clean only when the server's clear counter equals the current filter id;
     * any other value marks it not clean.
     */
    private void onEtherClearCounterReceived(RPacket packet) {
        q vtdNav = packet.getVTDNav();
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

    public a_2<Boolean> getEtherCleanSubject() {
        return etherCleanSubject;
    }

    public EtherOrdersStorage getEtherOrdersStorage() {
        return etherOrdersStorage;
    }

    public int getIndex() {
        return index;
    }

    public NetworkSettings getNetworkSettings() {
        return networkSettingsSubject.n();
    }

    public g_2<NetworkSettings> getNetworkSettingsObservable() {
        return networkSettingsSubject
                .e()
                .b(l.x.a_2.b());
    }

    public h_2<NetworkSettings> getNetworkSettingsObserver() {
        return networkSettingsSubject;
    }

    public TakenEtherOrderID getTakenEtherOrderID() {
        return takenEtherOrderID;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, b_2 compositeDisposable) {
        // Any new order info resets the taken ether order id.
        compositeDisposable.a(dataSubjects.getNewOrderInfoObservable().c(ignored -> takenEtherOrderID.resetId()));

        // Only packet 22 with a clear counter reaches this. EtherOrdersStorage handles the same
        // packet separately for the order diff.
        compositeDisposable.a(SocketReader.getRPacketObservable()
                .b(l.x.a_2.b())
                .b(tPacket ->
                        tPacket.getPacketNumber() == 22 &&
                                EtherOrdersDiffXMLParser.isEtherClearDoneCounterPresent(tPacket.getVTDNav()))
                .c(this::onEtherClearCounterReceived)
        );

        // A new connection marks the ether clean. Sending packet 60 marks it not clean until a
        // matching counter arrives or the client reconnects.
        compositeDisposable.a(NetService.getConnectionManager().getConnectionStateObservable()
                .b(connectionStatesEnum -> connectionStatesEnum == ConnectionStatesEnum.CONNECTED)
                .c(status -> etherCleanSubject.onNext(true)));

        compositeDisposable.a(SocketWriter.getTPacketObservable()
                .b(t -> t.getBaseModel().getPacketNumber() == 60)
                .c(baseModelTPacket -> etherCleanSubject.onNext(false)));

        // The ether order subscriptions go into the same disposable, so they end with this
        // container's.
        etherOrdersStorage.subscribe(dataSubjects, compositeDisposable);
    }
}
