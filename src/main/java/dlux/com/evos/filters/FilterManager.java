package dlux.com.evos.filters;

import c.b.c.c_2;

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

import l.g_2;
import l.h_2;
import l.t.e.m;
import l.y.a_2;
import l.y.b_2;

/**
 * Holds filter state: two static id counters, a reset subject and a filters subject, plus saving
 * on reset, connection and app exit.
 */
public class FilterManager implements IObserverContainer {

    /**
     * Static, so all instances share both counters; they start at 0.
     */
    public static int filterID;
    public static int autotakeFilterID;

    public final b_2<Integer> eFResetSubject = b_2.n();
    public final a_2<Filters> filterSubject = a_2.o();

    /**
     * Pre-increment: with filterID at 0 this returns 1 and leaves filterID at 1.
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

    /**
     * Independent of filterID; calling one never moves the other.
     */
    public static int getAutotakeIncrementedFilterId() {
        return ++autotakeFilterID;
    }

    @Override
    public void subscribe(DataSubjects dataSubjects, l.z.b_2 subscriptions) {
        // filterID is read when each reset arrives, so a reset whose id differs from the latest
        // counter value is not written; null filters are skipped.
        subscriptions.a(eFResetSubject
                .b(integer -> integer == filterID)
                .a(filterSubject, (integer, filters) -> filters)
                .b(filters -> filters != null)
                .c(filters -> new FilterPersistentStorage().write(filters))
        );

        subscriptions.a(NetService.getConnectionManager()
                .getConnectionStateObservable()
                .b(cse -> cse == ConnectionStatesEnum.CONNECTED)
                .c(this::onConnectionStateUpdate)
        );

        // On app exit the latest non-null filters are passed to FilterUtils.save.
        subscriptions.a(MTCAApplication.getExitAppObservable()
                .b(c_2.b)
                .a(filterSubject, (aVoid, filters) -> filters)
                .b(filters -> filters != null)
                .c((l.s.b_2<Filters>) FilterUtils::save)
        );
    }

    /**
     * Reached only for CONNECTED states; combines the current filters with the received
     * preferences through applyAutotakePermissions and saves non-null results.
     */
    private void onConnectionStateUpdate(ConnectionStatesEnum cse) {
        g_2.a(
                m.d(cse),
                filterSubject,
                NetService.getPreferencesManager().getReceivedPreferencesObservable(),
                FilterManager::applyAutotakePermissions
        )
                .b(filters -> filters != null)
                .b(1)
                .c((l.s.b_2<Filters>) FilterUtils::save);
    }

    // Turns off all auto-accept groups unless the server both supports and allows autotake.
    public static Filters applyAutotakePermissions(final ConnectionStatesEnum cse, final Filters filters, final ReceivedPreferences preferences) {
        // preferences must not be null; the filters are changed in place and the same instance is
        // returned.
        final FunctionalPermissions functionalPermissions = preferences.getFunctionalPermissions();

        if (!(FunctionalPermissionsUtils.doesServerSupportAutotake(functionalPermissions)
                && FunctionalPermissionsUtils.isAutotakeAllowed(functionalPermissions))) {
            FilterUtils.disableAllAutoAcceptGroups(filters);
        }

        return filters;
    }

    public static final int SUPPORTED_VERSION_EXTENDED_FILTER = 3;
    public static final int SUPPORTED_VERSION_AUTO_ACCEPT = 3;

    public Filters getFilters(){
        return filterSubject.n();
    }

    public g_2<Filters> getFiltersObservable(){
        return filterSubject.d().b(l.x.a_2.b());
    }

    /**
     * Returns the same subject instance that getFilters and subscribe read from.
     */
    public h_2<Filters> getFiltersObserver(){
        return filterSubject;
    }

    public g_2<Integer> getEFResetObservable() {
        return eFResetSubject.d().b(l.x.a_2.b());
    }

    /**
     * Returns the same subject that subscribe compares against filterID.
     */
    public h_2<Integer> getEFResetObserver() {
        return eFResetSubject;
    }
}
