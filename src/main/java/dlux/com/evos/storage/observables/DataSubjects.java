/*
 * Holds one shared set of RxJava 1 subjects that carry app state and one-off events from the code
 * that produces them to the code that reacts to them. Producers push with onNext through the
 * Observer-typed getters or the raw subject getters. Consumers subscribe through the
 * Observable-typed getters, many of which redeliver on the Android main thread. BehaviorSubject
 * fields keep their latest value and replay it to late subscribers, and a few expose it
 * synchronously through getValue. PublishSubject fields deliver only values pushed after a
 * subscriber attached, so earlier events are lost.
 */
package dlux.com.evos.storage.observables;

import android.location.Location;

import dlux.com.evos.model.Balance;
import dlux.com.evos.network.RPacket;
import dlux.com.evos.network.rx.models.ActionResponse;
import dlux.com.evos.network.rx.models.AutoAcceptState;
import dlux.com.evos.network.rx.models.DriverStatesEnum;
import dlux.com.evos.network.rx.models.DriversPerSectorDiff;
import dlux.com.evos.network.rx.models.IdleState;
import dlux.com.evos.network.rx.models.NewStatus;
import dlux.com.evos.storage.QueueInfo;
import dlux.com.evos.storage.RatingHistory;
import dlux.com.evos.storage.SectorsStorage;
import dlux.com.evos.storage.model.CurrentOrder;
import dlux.com.evos.storage.model.Message;
import dlux.com.evos.storage.model.Messages;
import dlux.com.evos.storage.model.Order;
import dlux.com.evos.storage.model.Orders;
import dlux.com.evos.taximeter.model.TaximeterData;
import dlux.com.evos.taximeter.model.implementations.Cheque;
import dlux.com.evos.taximeter.model.implementations.FinishData;
import dlux.com.evos.taximeter.model.implementations.ITaximeterOrder;
import dlux.com.evos.taximeter.model.implementations.TaximeterAction;
import dlux.com.evos.taximeter.model.implementations.TaximeterRecords;
import dlux.com.evos.taximeter.model.implementations.TaximeterTariffs;
import dlux.com.evos.taximeter.model.tariffs.Tariff;
import dlux.com.evos.ui.statusbar.GPSIndicator;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Each instance owns its own subjects and nothing is static, so producers and consumers only see
 * each other's values when they share the same DataSubjects instance.
 */
public class DataSubjects {

    /**
     * Created without a seed, so a subscriber receives nothing until the first state is pushed.
     * After that, every new subscriber immediately gets the latest state.
     */
    public final BehaviorSubject<DriverStatesEnum> driverStateSubject = BehaviorSubject.create();
    /**
     * Seeded with a fresh Balance, so the first subscriber gets an emission at once instead of
     * waiting for the first real balance.
     */
    public final BehaviorSubject<Balance> balanceSubject = BehaviorSubject.create(new Balance());

    public final BehaviorSubject<AutoAcceptState> autoAcceptStateSubject = BehaviorSubject.create(new AutoAcceptState());
    /**
     * Seeded with an empty sector array, so getSectorsStorage returns this placeholder rather than
     * null until real sectors are pushed.
     */
    public final BehaviorSubject<SectorsStorage> sectorsSubject = BehaviorSubject.create(new SectorsStorage(new String[]{}));
    /**
     * Starts at NO_LOCATION, so indicators subscribed before any fix still render a defined state.
     */
    public final BehaviorSubject<GPSIndicator.GPSLocationState> gpsLocationStateSubject = BehaviorSubject.create(GPSIndicator.GPSLocationState.NO_LOCATION);
    /**
     * Unseeded, so getGPSModuleState returns null until the first push, and a caller that unboxes
     * it to boolean would throw.
     */
    public final BehaviorSubject<Boolean> gpsModuleStateSubject = BehaviorSubject.create();
    public final BehaviorSubject<QueueInfo> queueInfoSubject = BehaviorSubject.create(new QueueInfo());

    /**
     * Orders and messages are held as whole collections, so each push replaces the full list seen
     * by new subscribers rather than adding one entry.
     */
    public final BehaviorSubject<Orders> ordersSubject = BehaviorSubject.create();
    public final BehaviorSubject<Messages> messagesSubject = BehaviorSubject.create();
    public final BehaviorSubject<NewStatus> newStatusSubject = BehaviorSubject.create(new NewStatus());
    public final BehaviorSubject<String> ratingCurrentInfoSubject = BehaviorSubject.create("");
    public final BehaviorSubject<Order> newTaximeterOrderSubject = BehaviorSubject.create();
    public final BehaviorSubject<ITaximeterOrder> taximeterOrderSubject = BehaviorSubject.create();
    public final BehaviorSubject<TaximeterData> taximeterDataSubject = BehaviorSubject.create();
    public final BehaviorSubject<TaximeterAction> taximeterActionSubject = BehaviorSubject.create();
    public final BehaviorSubject<TaximeterRecords> taximeterRecordsSubject = BehaviorSubject.create();
    public final BehaviorSubject<TaximeterTariffs> taximeterTariffsSubject = BehaviorSubject.create();
    public final BehaviorSubject<Cheque> taximeterChequeSubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> taximeterPaidSubject = BehaviorSubject.create();
    /**
     * From here the PublishSubject fields carry events rather than state: anything pushed while
     * nobody is subscribed is dropped and never replayed.
     */
    public final PublishSubject<RatingHistory> ratingHistorySubject = PublishSubject.create();
    public final PublishSubject<Boolean> gpsProviderStateSubject = PublishSubject.create();
    public final PublishSubject<RPacket> pingSubject = PublishSubject.create();
    public final PublishSubject<Order> newOrderInfoSubject = PublishSubject.create();
    public final PublishSubject<Message> newMessageSubject = PublishSubject.create();
    public final PublishSubject<Integer> canceledOrderSubject = PublishSubject.create();
    /**
     * Kept as a BehaviorSubject, unlike the provider and disabled flags, so the last fix stays
     * readable through getGPSLocation. That getter returns null before the first location arrives.
     */
    public final BehaviorSubject<Location> gpsLocationSubject = BehaviorSubject.create();
    public final PublishSubject<DriversPerSectorDiff> driversPerSectorDiffSubject = PublishSubject.create();
    public final PublishSubject<Boolean> gpsDisabledSubject = PublishSubject.create();
    public final PublishSubject<Tariff.Type> taximeterSwitchActiveTariffSubject = PublishSubject.create();
    public final PublishSubject<Tariff.Type> taximeterSwitchDefaultTariffSubject = PublishSubject.create();
    /**
     * Subjects pass the pushed list object itself to each subscriber, so changing that list after
     * pushing it also changes what later subscribers see.
     */
    public final BehaviorSubject<ArrayList<Tariff>> taximeterActiveTariffsSubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> outOfCityTariffSubject = BehaviorSubject.create();
    public final PublishSubject<FinishData> taximeterFinishDataSubject = PublishSubject.create();
    public final PublishSubject<Integer> taximeterFinishOrderId = PublishSubject.create();
    public final PublishSubject<CurrentOrder> currentOrderSubject = PublishSubject.create();
    public final PublishSubject<Integer> checkedMapNavigationSubject = PublishSubject.create();
    /**
     * A PublishSubject despite its name, and it is exposed both as an Observable and as an
     * Observer by the two getters below.
     */
    public final PublishSubject<ActionResponse> actionIdResponseObservable = PublishSubject.create();
    public final BehaviorSubject<IdleState> idleStateSubject = BehaviorSubject.create();

    /**
     * Returns the subject without asObservable or observeOn, so responses reach subscribers on
     * whatever thread calls onNext.
     */
    public Observable<ActionResponse> getActionIdResponseObservable() {
        return actionIdResponseObservable;
    }

    public Observer<ActionResponse> getActionIdResponseSubject() {
        return actionIdResponseObservable;
    }

    /**
     * Reads the replayed value synchronously. Because the field is seeded, this yields the default
     * AutoAcceptState before any push.
     */
    public AutoAcceptState getAutoAcceptState() {
        return autoAcceptStateSubject.getValue();
    }

    public Observable<AutoAcceptState> getAutoAcceptStateObservable() {
        // asObservable hides the Subject type so subscribers cannot push through this reference.
        // observeOn moves delivery to the main thread so handlers may touch views.
        return autoAcceptStateSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<AutoAcceptState> getAutoAcceptStateObserver() {
        return autoAcceptStateSubject;
    }

    public Observable<Balance> getBalanceObservable() {
        return balanceSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<Balance> getBalanceObserver() {
        return balanceSubject;
    }

    public Observable<Integer> getCanceledOrderObservable() {
        return canceledOrderSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<Integer> getCanceledOrderObserver() {
        return canceledOrderSubject;
    }

    public PublishSubject<Integer> getCheckedMapNavigationSubject() {
        return checkedMapNavigationSubject;
    }

    public PublishSubject<CurrentOrder> getCurrentOrderSubject() {
        return currentOrderSubject;
    }

    public Observable<DriverStatesEnum> getDriverStateObservable() {
        // distinctUntilChanged runs before the thread hop and drops repeats of the same state.
        // Pushing A, A, B delivers only A then B. The first subscription still receives the
        // replayed latest state.
        return driverStateSubject.asObservable().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<DriverStatesEnum> getDriverStateObserver() {
        return driverStateSubject;
    }

    public Observable<DriversPerSectorDiff> getDriversPerSectorDiffObservable() {
        // Unlike most getters here, this is not moved to AndroidSchedulers.mainThread(). Subscribers
        // run on whatever thread pushes the diff and must switch threads themselves before
        // touching views.
        return driversPerSectorDiffSubject.asObservable();
    }

    public PublishSubject<DriversPerSectorDiff> getDriversPerSectorDiffObserver() {
        return driversPerSectorDiffSubject;
    }

    public Location getGPSLocation() {
        return gpsLocationSubject.getValue();
    }

    public Observable<Location> getGPSLocationObservable() {
        // Not moved to the main thread, so location subscribers run on the pushing thread, as do
        // the location-state and provider-state streams below.
        return gpsLocationSubject.asObservable();
    }

    public Observer<Location> getGPSLocationObserver() {
        return gpsLocationSubject;
    }

    public Observable<GPSIndicator.GPSLocationState> getGPSLocationStateObservable() {
        return gpsLocationStateSubject.asObservable();
    }

    /**
     * Synchronous read of the last module state, or null before any push.
     */
    public Boolean getGPSModuleState() {
        return gpsModuleStateSubject.getValue();
    }

    public Observable<Boolean> getGPSModuleStateObservable() {
        return gpsModuleStateSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<Boolean> getGPSModuleStateObserver() {
        return gpsModuleStateSubject;
    }

    public Observable<Boolean> getGPSProviderStateObservable() {
        return gpsProviderStateSubject.asObservable();
    }

    public Observer<Boolean> getGPSProviderStateObserver() {
        return gpsProviderStateSubject;
    }

    public PublishSubject<Boolean> getGpsDisabledSubject() {
        return gpsDisabledSubject;
    }

    public Observer<GPSIndicator.GPSLocationState> getGpsLocationStateObserver() {
        return gpsLocationStateSubject;
    }

    /**
     * Hands out the raw BehaviorSubject, so holders can both push and subscribe. setIdleState at
     * the end pushes into this same subject.
     */
    public BehaviorSubject<IdleState> getIdleStateSubject() {
        return idleStateSubject;
    }

    public Observable<Messages> getMessagesObservable() {
        return messagesSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<Messages> getMessagesObserver() {
        return messagesSubject;
    }

    public Observable<Message> getNewMessageObservable() {
        // Because this is a PublishSubject, a screen subscribing after a message arrived will not
        // receive it and must read messagesSubject for the full list instead.
        return newMessageSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<Message> getNewMessageObserver() {
        return newMessageSubject;
    }

    public Observable<Order> getNewOrderInfoObservable() {
        // The null filter is placed after observeOn, so a pushed null still hops to the main
        // thread and is dropped there instead of reaching subscribers.
        return newOrderInfoSubject.asObservable().observeOn(AndroidSchedulers.mainThread()).filter(order -> order != null);
    }

    public Observer<Order> getNewOrderInfoObserver() {
        return newOrderInfoSubject;
    }

    public Observable<NewStatus> getNewStatusObservable() {
        // Seeded with an empty NewStatus, so subscribers get one initial emission before any real
        // status change.
        return newStatusSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<NewStatus> getNewStatusObserver() {
        return newStatusSubject;
    }

    /**
     * The taximeter subjects from here on are returned raw. Subscribers get no automatic
     * main-thread delivery and must pick their own scheduler.
     */
    public BehaviorSubject<Order> getNewTaximeterOrderSubject() {
        return newTaximeterOrderSubject;
    }

    public Observable<Orders> getOrdersObservable() {
        return ordersSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<Orders> getOrdersObserver() {
        return ordersSubject;
    }

    public Observable<Boolean> getOutOfCityTariffObservable() {
        return outOfCityTariffSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<Boolean> getOutOfCityTariffObserver() {
        return outOfCityTariffSubject;
    }

    public PublishSubject<RPacket> getPingSubject() {
        return pingSubject;
    }

    public Observable<QueueInfo> getQueueInfoObservable() {
        return queueInfoSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<QueueInfo> getQueueInfoObserver() {
        return queueInfoSubject;
    }

    public Observable<String> getRatingCurrentInfoObservable() {
        // Seeded, so each subscriber receives an initial value straight away, then each later push
        // on the main thread.
        return ratingCurrentInfoSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<String> getRatingCurrentInfoObserver() {
        return ratingCurrentInfoSubject;
    }

    public Observable<RatingHistory> getRatingHistoryObservable() {
        // Delivered on the main thread, but as a PublishSubject it replays nothing, so a history
        // pushed before subscription is missed.
        return ratingHistorySubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<RatingHistory> getRatingHistoryObserver() {
        return ratingHistorySubject;
    }

    /**
     * Synchronous read of the latest sectors. It returns the seeded empty storage until the first
     * push.
     */
    public SectorsStorage getSectorsStorage() {
        return sectorsSubject.getValue();
    }

    public Observable<SectorsStorage> getSectorsStorageObservable() {
        return sectorsSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<SectorsStorage> getSectorsStorageObserver() {
        return sectorsSubject;
    }

    public BehaviorSubject<TaximeterAction> getTaximeterActionSubject() {
        return taximeterActionSubject;
    }

    public Observable<ArrayList<Tariff>> getTaximeterActiveTariffsObservable() {
        return taximeterActiveTariffsSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<ArrayList<Tariff>> getTaximeterActiveTariffsObserver() {
        return taximeterActiveTariffsSubject;
    }

    public BehaviorSubject<Cheque> getTaximeterChequeSubject() {
        return taximeterChequeSubject;
    }

    public BehaviorSubject<TaximeterData> getTaximeterDataSubject() {
        return taximeterDataSubject;
    }

    /**
     * Finish data and finish order ID travel on separate PublishSubjects, so a subscriber to one
     * gets no ordering guarantee relative to the other.
     */
    public PublishSubject<FinishData> getTaximeterFinishDataSubject() {
        return taximeterFinishDataSubject;
    }

    public PublishSubject<Integer> getTaximeterFinishOrderId() {
        return taximeterFinishOrderId;
    }

    public BehaviorSubject<ITaximeterOrder> getTaximeterOrderSubject() {
        return taximeterOrderSubject;
    }

    public BehaviorSubject<Boolean> getTaximeterPaidSubject() {
        return taximeterPaidSubject;
    }

    public BehaviorSubject<TaximeterRecords> getTaximeterRecordsSubject() {
        return taximeterRecordsSubject;
    }

    public Observable<Tariff.Type> getTaximeterSwitchActiveTariffObservable() {
        // Unlike the default-tariff stream below, active-tariff switches are not moved to the main
        // thread and arrive on the pushing thread.
        return taximeterSwitchActiveTariffSubject.asObservable();
    }

    public Observer<Tariff.Type> getTaximeterSwitchActiveTariffObserver() {
        return taximeterSwitchActiveTariffSubject;
    }

    public Observable<Tariff.Type> getTaximeterSwitchDefaultTariffObservable() {
        // Switch events are PublishSubject events, so a subscriber attached after a switch will
        // not see it.
        return taximeterSwitchDefaultTariffSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public Observer<Tariff.Type> getTaximeterSwitchDefaultTariffObserver() {
        return taximeterSwitchDefaultTariffSubject;
    }

    public BehaviorSubject<TaximeterTariffs> getTaximeterTariffsSubject() {
        return taximeterTariffsSubject;
    }

    /**
     * Pushes into idleStateSubject, and every current subscriber is notified synchronously on the
     * caller's thread, since that subject has no observeOn.
     */
    public void setIdleState(IdleState state) {
        idleStateSubject.onNext(state);
    }
}
