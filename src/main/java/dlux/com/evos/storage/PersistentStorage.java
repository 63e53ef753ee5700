/*
 * Moves state between persistent storage and the app's reactive subjects. load runs the legacy
 * updaters first, then reads messages, orders, filters, network settings, the GPS flag and the
 * driver state, and pushes each into its observer. subscribe wires the reverse path: driver state
 * and GPS changes are written to MemoryCommunicator, and new messages, immediately saved new
 * orders and canceled orders are upserted into storage.
 */
package dlux.com.evos.storage;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.rx.models.DriverStatesEnum;
import dlux.com.evos.network.rx.xml.parsers.DriverStateXMLParser;
import dlux.com.evos.storage.legacy.FiltersUpdater;
import dlux.com.evos.storage.legacy.MessagesStorageUpdater;
import dlux.com.evos.storage.legacy.NetworkSettingsUpdater;
import dlux.com.evos.storage.legacy.OrdersStorageUpdater;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.SaveNewOrderToDBOptionsEnum;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import org.joda.time.DateTime;

public class PersistentStorage implements IObserverContainer {
    public static void load(DataSubjects dataSubjects) {
        // All four updaters run before any read below, so each load sees the state they leave
        // behind.
        new MessagesStorageUpdater().update();
        new OrdersStorageUpdater().update();
        new FiltersUpdater().update();
        new NetworkSettingsUpdater().update();

        dataSubjects.getMessagesObserver().onNext(new MessagesPersistentStorage().load());
        dataSubjects.getOrdersObserver().onNext(new OrdersPersistentStorage().load());
        NetService.getFilterManager().getFiltersObserver().onNext(new FilterPersistentStorage().load());
        // false is passed as the default for a missing GPS flag.
        dataSubjects.getGPSModuleStateObserver().onNext(MemoryCommunicator.getBoolean("gpsEnabled", false));
        // onNewDriverState stores the driver state as its packet string under "DriverState", and
        // it is parsed back into the enum here.
        dataSubjects.getDriverStateObserver().onNext(
                DriverStateXMLParser.convertStringToEnum(MemoryCommunicator.getString("DriverState"))
        );
        NetService.getTransientStorage().getNetworkSettingsObserver().onNext(new NetworkSettingsPersistentStorage().load());
    }

    public static void onNewDriverState(DriverStatesEnum driverState) {
        MemoryCommunicator.set("DriverState", driverState.getPacketValue());
    }

    public static void onNewGPSModuleState(Boolean gpsModuleState) {
        MemoryCommunicator.set("gpsEnabled", gpsModuleState.booleanValue());
    }

    /**
     * Marks the order canceled, stamped with the current time in milliseconds. It only changes the
     * object; the subscribe chain saves it afterwards.
     */
    public static void processOrderCanceledUpdate(Order order) {
        order.setIsCanceled(true);
        order.setCanceledDate(DateTime.now().getMillis());
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, CompositeSubscription subscribers) {
        subscribers.add(dataSubjects.getDriverStateObservable()
                .subscribe(PersistentStorage::onNewDriverState));
        // The casts pick the one-argument overloads of MessagesUtils.add and of OrdersUtils.get
        // and add. Those methods are overloaded, so the bare method references would be ambiguous.
        subscribers.add(dataSubjects.getNewMessageObservable()
                .subscribe((rx.functions.Action1<Message>) MessagesUtils::add));
        subscribers.add(dataSubjects.getGPSModuleStateObservable()
                .subscribe(PersistentStorage::onNewGPSModuleState));
        // Only orders marked SAVE_IMMEDIATELY are stored by this subscription.
        subscribers.add(dataSubjects
                .getNewOrderInfoObservable()
                .filter(order -> order.getWhenSaveOrderToDB() == SaveNewOrderToDBOptionsEnum.SAVE_IMMEDIATELY)
                .subscribe((rx.functions.Action1<Order>) OrdersUtils::add)
        );
        // Each canceled order key is looked up in storage, and unknown keys are dropped. The order
        // that is found is marked canceled and then upserted, which replaces its stored copy.
        subscribers.add(dataSubjects
                .getCanceledOrderObservable()
                .map((Func1<Integer, Order>) OrdersUtils::get)
                .filter(order -> order != null)
                .doOnNext(PersistentStorage::processOrderCanceledUpdate)
                .subscribe((rx.functions.Action1<Order>) OrdersUtils::add)
        );
    }

}
