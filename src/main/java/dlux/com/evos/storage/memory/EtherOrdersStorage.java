/*
 * Keeps an in-memory map of ether orders keyed by order number, fed by incoming packets, and
 * announces each change as an EtherOrdersDiff on diffSubject. subscribe routes packet 22 to
 * onEtherOrderDiff, packet 89 to onEtherArriveDistanceOrder and packet 88 to
 * onEtherArriveRadiusSetting. It also routes the AUTHORIZING_CLIENT connection state to
 * onAuthorizingClient. A read-write lock guards the map. A consumer can take the current contents
 * from getFullDiffObservable and follow later changes through getDiffObservable.
 */
package dlux.com.evos.storage.memory;

import com.ximpleware.VTDNav;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.model.impl.dao.EtherOrder;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.impl.SocketReader;
import dlux.com.evos.network.rx.proto.parsers.EtherArriveRadiusSettingProtoParser;
import dlux.com.evos.network.rx.proto.parsers.EtherOrdersProtoParser;
import dlux.com.evos.network.rx.proto.parsers.OrderArriveDistanceProtoParser;
import dlux.com.evos.network.rx.xml.parsers.EtherOrdersDiffXMLParser;
import dlux.com.evos.storage.IClearable;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.ui.model.EtherOrdersDiff;

import it.unimi.dsi.fastutil.ints.IntSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class EtherOrdersStorage implements IObserverContainer, IClearable {

    public static final String LOG_TAG = "EtherOrdersStorage";
    /**
     * Initial capacity of the order map.
     */
    public static final int DEFAULT_ETHER_ORDER_STORAGE_CAPACITY = 1000;

    /**
     * Has no replay, so a subscriber sees only diffs emitted after it subscribes; the current
     * contents come from getFullDiffObservable.
     */
    public final PublishSubject<EtherOrdersDiff> diffSubject = PublishSubject.create();
    public final Int2ObjectOpenHashMap<EtherOrder> orders = new Int2ObjectOpenHashMap<>(DEFAULT_ETHER_ORDER_STORAGE_CAPACITY);
    public final ReadWriteLock ordersLock = new ReentrantReadWriteLock();

    /**
     * Announces every held order as removed, then empties the map and trims its backing arrays.
     * The diff is emitted inside the read lock, while the clearing is done later under the write
     * lock.
     */
    private void onAuthorizingClient() {
        ordersLock.readLock().lock();
        final EtherOrdersDiff ordersDiff;
        try {
            // keySet is a live view, so the IDs are copied into a list before the map is cleared.
            IntSet clonedKeysSet = orders.keySet();
            IntArrayList removedIDs = new IntArrayList(clonedKeysSet);
            ordersDiff = new EtherOrdersDiff(null, removedIDs);
            diffSubject.onNext(ordersDiff);
        } finally {
            ordersLock.readLock().unlock();
        }

        ordersLock.writeLock().lock();
        try {
            orders.clear();
            orders.trim();
        } finally {
            ordersLock.writeLock().unlock();
        }
    }

    /**
     * Sets the arrive distance on an order already held and emits that order alone as an updated
     * entry. An unknown order number or a packet without proto bytes emits nothing.
     */
    private void onEtherArriveDistanceOrder(RPacket packet) {
        if (packet.getProtoBytes() == null) {
            return;
        }

        OrderArriveDistanceProtoParser arriveDistanceOrderParser = new OrderArriveDistanceProtoParser();
        arriveDistanceOrderParser.parseFrom(packet);

        int orderNo = arriveDistanceOrderParser.getOrderArriveDistance().getOrderNo();
        int arriveDistanceMeters = arriveDistanceOrderParser.getOrderArriveDistance().getArriveDistanceMeters();

        final EtherOrder etherOrder;
        ordersLock.readLock().lock();
        try {
            if (orders.containsKey(orderNo)) {
                etherOrder = orders.get(orderNo);
                // This changes the stored instance itself, so getEtherOrder callers also see the
                // new distance.
                etherOrder.setArriveDistanceMeters(arriveDistanceMeters);
            } else {
                return;
            }
        } finally {
            ordersLock.readLock().unlock();
        }

        Int2ObjectOpenHashMap<EtherOrder> newFoundEtherOrders = new Int2ObjectOpenHashMap<>(1);
        newFoundEtherOrders.put(etherOrder.id, etherOrder);

        EtherOrdersDiff diff = new EtherOrdersDiff(newFoundEtherOrders, null);
        diffSubject.onNext(diff);
    }

    /**
     * Stores the received maximum radius in the shared ReceivedPreferences and pushes the same
     * object to its observer so listeners read the new value. The order map is left unchanged.
     */
    private void onEtherArriveRadiusSetting(RPacket packet) {
        if (packet.getProtoBytes() == null) {
            return;
        }

        EtherArriveRadiusSettingProtoParser arriveRadiusSettingParser = new EtherArriveRadiusSettingProtoParser();
        arriveRadiusSettingParser.parseFrom(packet);

        ReceivedPreferences receivedPreferences = NetService
                .getPreferencesManager()
                .getReceivedPreferences();
        receivedPreferences.setMaxRadiusToStartPointInEtherInMeters(arriveRadiusSettingParser.getSetting().getCalculatingMaxRadiusMeters());
        NetService.getPreferencesManager()
                .getReceivedPreferencesObserver()
                .onNext(receivedPreferences);
    }

    /**
     * Parses protobuf when the packet carries proto bytes, otherwise XML. In the XML case, updated
     * orders are merged over new ones, so an ID present in both keeps the updated entry.
     */
    private void onEtherOrderDiff(RPacket packet) {
        final Int2ObjectOpenHashMap<EtherOrder> founded;
        final IntArrayList removedIDs;

        if (packet.getProtoBytes() != null) {
            EtherOrdersProtoParser parser = new EtherOrdersProtoParser();
            parser.parseFrom(packet);
            founded = parser.updatedOrders;
            removedIDs = parser.removedOrdersIDs;
        } else {
            VTDNav vtdNav = packet.getVTDNav();

            founded = EtherOrdersDiffXMLParser.getNewOrders(vtdNav);
            founded.putAll(EtherOrdersDiffXMLParser.getUpdatedOrders(vtdNav));

            removedIDs = EtherOrdersDiffXMLParser.getRemovedOrdersIDs(vtdNav);
        }

        ordersLock.writeLock().lock();
        try {
            // Puts run before removals, so an ID that is both founded and removed ends up absent
            // from the map, though it stays in the diff's founded map.
            orders.putAll(founded);
            orders.keySet().removeAll(removedIDs);
        } finally {
            ordersLock.writeLock().unlock();
        }

        EtherOrdersDiff diff = new EtherOrdersDiff(founded, removedIDs);
        diffSubject.onNext(diff);
    }

    @Override
    public void clear() {
        ordersLock.writeLock().lock();
        try {
            orders.clear();
        } finally {
            ordersLock.writeLock().unlock();
        }
    }

    /**
     * Buffers on backpressure, so a slow consumer receives every diff rather than only the latest.
     */
    public Observable<EtherOrdersDiff> getDiffObservable() {
        return diffSubject
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer();
    }

    /**
     * Returns null for an order number that is not held.
     */
    public EtherOrder getEtherOrder(int orderNo) {
        ordersLock.readLock().lock();
        try {
            return orders.get(orderNo);
        } finally {
            ordersLock.readLock().unlock();
        }
    }

    /**
     * The map step runs on each subscription, so every subscriber gets a copy of the map as it is
     * at that moment, taken under the read lock and passed with true as the third argument.
     */
    public Observable<EtherOrdersDiff> getFullDiffObservable() {
        return Observable.just(false).map(ignored -> {
            ordersLock.readLock().lock();
            try {
                return new EtherOrdersDiff(orders.clone(), null, true);
            } finally {
                ordersLock.readLock().unlock();
            }

        });
    }

    @Override
    public void subscribe(DataSubjects subjects, rx.subscriptions.CompositeSubscription compositeDisposable) {
        // Packet 22 carries order diffs, both protobuf and XML.
        compositeDisposable.add(SocketReader.getRPacketObservable()
                .subscribeOn(Schedulers.io())
                .filter(tPacket -> tPacket.getPacketNumber() == 22)
                .subscribe(this::onEtherOrderDiff)
        );

        compositeDisposable.add(SocketReader.getRPacketObservable()
                .subscribeOn(Schedulers.io())
                .filter(tPacket -> tPacket.getPacketNumber() == 88)
                .subscribe(this::onEtherArriveRadiusSetting)
        );

        compositeDisposable.add(SocketReader.getRPacketObservable()
                .subscribeOn(Schedulers.io())
                .filter(tPacket -> tPacket.getPacketNumber() == 89)
                .subscribe(this::onEtherArriveDistanceOrder)
        );

        // Has no subscribeOn, so the reset runs on whichever thread emits the connection state.
        compositeDisposable.add(NetService.getConnectionManager().getConnectionStateObservable()
                .filter(connectionStatesEnum -> connectionStatesEnum == ConnectionStatesEnum.AUTHORIZING_CLIENT)
                .subscribe(status -> onAuthorizingClient())
        );
    }
}
