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

import l.s.o;
import l.z.b_2;

import org.joda.time.DateTime;

public class PersistentStorage implements IObserverContainer {
    /**
     * The legacy updaters run before any load below; keep that order so the loads see what they
     * wrote. Each persisted value is then pushed into its observer once.
     */
    public static void load(DataSubjects dataSubjects) {
        new MessagesStorageUpdater().update();
        new OrdersStorageUpdater().update();
        new FiltersUpdater().update();
        new NetworkSettingsUpdater().update();

        dataSubjects.getMessagesObserver().onNext(new MessagesPersistentStorage().load());
        dataSubjects.getOrdersObserver().onNext(new OrdersPersistentStorage().load());
        NetService.getFilterManager().getFiltersObserver().onNext(new FilterPersistentStorage().load());
        // GPS state defaults to false when nothing is stored.
        dataSubjects.getGPSModuleStateObserver().onNext(MemoryCommunicator.getBoolean("gpsEnabled", false));
        dataSubjects.getDriverStateObserver().onNext(
                DriverStateXMLParser.convertStringToEnum(MemoryCommunicator.getString("DriverState"))
        );
        NetService.getTransientStorage().getNetworkSettingsObserver().onNext(new NetworkSettingsPersistentStorage().load());
    }

    public static void onNewDriverState(DriverStatesEnum driverState) {
        MemoryCommunicator.set("DriverState", driverState.getPacketValue());
    }

    /**
     * gpsModuleState must not be null, or unboxing throws.
     */
    public static void onNewGPSModuleState(Boolean gpsModuleState) {
        MemoryCommunicator.set("gpsEnabled", gpsModuleState.booleanValue());
    }

    /**
     * Mutates the order in place. The caller must write it back, as subscribe does through
     * OrdersUtils.add.
     */
    public static void processOrderCanceledUpdate(Order order) {
        order.setIsCanceled(true);
        order.setCanceledDate(DateTime.now().getMillis());
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, b_2 subscribers) {
        subscribers.a(dataSubjects.getDriverStateObservable()
                .c(PersistentStorage::onNewDriverState));
        subscribers.a(dataSubjects.getNewMessageObservable()
                .c((l.s.b_2<Message>) MessagesUtils::add));
        subscribers.a(dataSubjects.getGPSModuleStateObservable()
                .c(PersistentStorage::onNewGPSModuleState));
        // Only orders marked SAVE_IMMEDIATELY are persisted on arrival.
        subscribers.a(dataSubjects
                .getNewOrderInfoObservable()
                .b(order -> order.getWhenSaveOrderToDB() == SaveNewOrderToDBOptionsEnum.SAVE_IMMEDIATELY)
                .c((l.s.b_2<Order>) OrdersUtils::add)
        );
        // Canceled-order keys are looked up with OrdersUtils.get, which yields null for unknown
        // keys, hence the null check. The found order is then marked canceled and written back.
        subscribers.a(dataSubjects
                .getCanceledOrderObservable()
                .c((o<Integer, Order>) OrdersUtils::get)
                .b(order -> order != null)
                .b(PersistentStorage::processOrderCanceledUpdate)
                .c((l.s.b_2<Order>) OrdersUtils::add)
        );
    }

}
