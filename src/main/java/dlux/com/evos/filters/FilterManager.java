/*
 * Holds the current Filters in a BehaviorSubject and a stream of reset ids in a PublishSubject,
 * and persists filters once subscribe has wired its pipelines. A reset whose id equals the static
 * counter disables all filters and writes them. Each CONNECTED state saves the latest filters
 * after auto-accept groups are cleared when autotake is unsupported or disallowed. A true exit
 * signal saves the latest filters, and the static counters give out ids shared by all instances.
 */
package dlux.com.evos.filters;

import dlux.com.evos.interfaces.IObserverContainer;
import dlux.com.evos.network.ConnectionStatesEnum;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.FilterPersistentStorage;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.ReceivedPreferences;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.observables.DataSubjects;
import dlux.com.evos.view.MTCAApplication;

import rx.Observable;
import rx.Observer;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class FilterManager implements IObserverContainer {

    /**
     * Static, so ids are counted across all instances, and nothing in this class resets the
     * counter; ++ wraps to Integer.MIN_VALUE after Integer.MAX_VALUE.
     */
    public static int filterID;
    /**
     * Separate counter with the same increment rules; no pipeline in this class reads it.
     */
    public static int autotakeFilterID;

    /**
     * A PublishSubject delivers only ids sent after a subscriber attaches, so resets pushed before
     * subscribe runs are lost.
     */
    public final PublishSubject<Integer> eFResetSubject = PublishSubject.create();
    /**
     * A BehaviorSubject keeps its latest value, which withLatestFrom and getFilters read.
     */
    public final BehaviorSubject<Filters> filterSubject = BehaviorSubject.create();

    /**
     * Pre-increment: starting from 0, the first call returns 1 and leaves filterID at 1, so a
     * reset posted with that returned id matches.
     */
    public static int getIncrementedFilterId() {
        return ++filterID;
    }

    public static int getFilterId() {
        return filterID;
    }

    public static int getAutotakeFilterId() {
        return autotakeFilterID;
    }

    public static int getAutotakeIncrementedFilterId() {
        return ++autotakeFilterID;
    }

    /**
     * Adds three subscriptions to the caller's composite, so unsubscribing that composite stops
     * all of them; each call adds another full set.
     */
    @Override
    public void subscribe(DataSubjects dataSubjects, rx.subscriptions.CompositeSubscription subscriptions) {
        // filterID is read when each reset arrives, so a reset whose id differs from the latest
        // counter value is ignored; otherwise the filters are switched off and written; null filters are skipped.
        subscriptions.add(eFResetSubject
                .filter(integer -> integer == filterID)
                .withLatestFrom(filterSubject, (integer, filters) -> filters)
                .filter(filters -> filters != null)
                .subscribe(filters -> new FilterPersistentStorage().write(FilterUtils.disableAllFilters(filters)))
        );

        // Every transition to CONNECTED starts a separate one-shot save through
        // onConnectionStateUpdate.
        subscriptions.add(NetService.getConnectionManager()
                .getConnectionStateObservable()
                .filter(cse -> cse == ConnectionStatesEnum.CONNECTED)
                .subscribe(this::onConnectionStateUpdate)
        );

        // Only true exit signals pass, and the filters saved are the latest ones held at that
        // moment.
        subscriptions.add(MTCAApplication.getExitAppObservable()
                .filter(b -> b)
                .withLatestFrom(filterSubject, (aVoid, filters) -> filters)
                .filter(filters -> filters != null)
                .subscribe((rx.functions.Action1<Filters>) FilterUtils::save)
        );
    }

    /**
     * combineLatest waits until filterSubject and the received-preferences stream have each
     * emitted. take(1) then saves once and unsubscribes, so later filter or preference changes do
     * not repeat this save.
     */
    private void onConnectionStateUpdate(ConnectionStatesEnum cse) {
        Observable.combineLatest(
                Observable.just(cse),
                filterSubject,
                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                FilterManager::applyAutotakePermissions
        )
                .filter(filters -> filters != null)
                .take(1)
                .subscribe((rx.functions.Action1<Filters>) FilterUtils::save);
    }

    // Turns off all auto-accept groups unless the server both supports and allows autotake.
    public static Filters applyAutotakePermissions(final ConnectionStatesEnum cse, final Filters filters, final ReceivedPreferences preferences) {
        // preferences must be non-null, or this call throws a NullPointerException.
        final FunctionalPermissions functionalPermissions = preferences.getFunctionalPermissions();

        // Both checks must pass to keep auto-accept groups: a server that supports autotake but
        // does not allow it still has every group disabled.
        if (!(FunctionalPermissionsUtils.doesServerSupportAutotake(functionalPermissions)
                && FunctionalPermissionsUtils.isAutotakeAllowed(functionalPermissions))) {
            FilterUtils.disableAllAutoAcceptGroups(filters);
        }

        return filters;
    }

    public static final int SUPPORTED_VERSION_EXTENDED_FILTER = 3;
    public static final int SUPPORTED_VERSION_AUTO_ACCEPT = 3;

    /**
     * Returns the last value pushed to filterSubject, or null if none has been pushed yet.
     */
    public Filters getFilters(){
        return filterSubject.getValue();
    }

    /**
     * onBackpressureBuffer keeps every emission for slow consumers, subscribeOn moves subscription
     * to the io scheduler, and a new subscriber first receives the current filters.
     */
    public Observable<Filters> getFiltersObservable(){
        return filterSubject.onBackpressureBuffer().subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Values pushed here reach getFilters, the reset pipeline and both save pipelines.
     */
    public Observer<Filters> getFiltersObserver(){
        return filterSubject;
    }

    public Observable<Integer> getEFResetObservable() {
        return eFResetSubject.onBackpressureBuffer().subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * An id sent here triggers a reset only if it equals filterID at the moment it arrives.
     */
    public Observer<Integer> getEFResetObserver() {
        return eFResetSubject;
    }
}
