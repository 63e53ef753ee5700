/*
 * Dagger MembersInjector that fills the presenter's six public collaborator fields from providers.
 * injectMembers sets all six in one call, and each static inject method sets a single field.
 * Injection must happen before onCreate and before a START action, because the presenter
 * dereferences these fields without checks. create is the factory that Dagger calls with the six
 * providers.
 */
package dlux.com.evos.taximeter.service.presenters;

import dagger.MembersInjector;

import dlux.com.evos.taximeter.model.tariffs.TariffCounterManager;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;
import dlux.com.evos.taximeter.service.accessors.DatabaseGpsPointProcessor;
import dlux.com.evos.taximeter.service.accessors.LocationProcessor;
import dlux.com.evos.util.interfaces.ITimeSource;

import javax.inject.Provider;

import java.util.Timer;

public final class TaximeterCounterPresenter_MembersInjector implements MembersInjector<TaximeterCounterPresenter> {

    public final Provider<LocationProcessor> locationProcessorProvider;

    public final Provider<DatabaseGpsPointProcessor> gpsPointProcessorProvider;

    public final Provider<TariffCounterManager> counterManagerProvider;

    public final Provider<TariffManager> tariffManagerProvider;

    public final Provider<Timer> generalTimerProvider;

    public final Provider<ITimeSource> timeSourceProvider;

    /**
     * The parameter order differs from the field declaration order. create passes its arguments
     * through in the same order, so both must stay aligned.
     */
    public TaximeterCounterPresenter_MembersInjector(Provider<TariffCounterManager> counterManagerProvider,
                                                     Provider<LocationProcessor> locationProcessorProvider,
                                                     Provider<DatabaseGpsPointProcessor> gpsPointProcessorProvider,
                                                     Provider<TariffManager> tariffManagerProvider,
                                                     Provider<Timer> generalTimerProvider,
                                                     Provider<ITimeSource> timeSourceProvider
    ) {
        this.counterManagerProvider = counterManagerProvider;
        this.locationProcessorProvider = locationProcessorProvider;
        this.gpsPointProcessorProvider = gpsPointProcessorProvider;
        this.tariffManagerProvider = tariffManagerProvider;
        this.generalTimerProvider = generalTimerProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    /**
     * Returns a new injector for each call. The providers are stored, not invoked, until
     * injection.
     */
    public static MembersInjector<TaximeterCounterPresenter> create(Provider<TariffCounterManager> counterManagerProvider,
                                                                    Provider<LocationProcessor> locationProcessorProvider,
                                                                    Provider<DatabaseGpsPointProcessor> gpsPointProcessorProvider,
                                                                    Provider<TariffManager> tariffManagerProvider,
                                                                    Provider<Timer> generalTimerProvider,
                                                                    Provider<ITimeSource> timeSourceProvider) {
        return new TaximeterCounterPresenter_MembersInjector(counterManagerProvider,
                locationProcessorProvider,
                gpsPointProcessorProvider,
                tariffManagerProvider,
                generalTimerProvider,
                timeSourceProvider);
    }

    @Override
    public void injectMembers(TaximeterCounterPresenter instance) {
        // Rejects a null target before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get runs once per injection. Whether it returns a shared or new instance
        // depends on its binding. The injected Timer matters because finish cancels it.
        instance.counterManager = counterManagerProvider.get();
        instance.locationProcessor = locationProcessorProvider.get();
        instance.gpsPointProcessor = gpsPointProcessorProvider.get();
        instance.tariffManager = tariffManagerProvider.get();
        // A cancelled Timer cannot schedule tasks, so the presenter needs a Timer that has not
        // been cancelled.
        instance.generalTimer = generalTimerProvider.get();
        instance.timeSource = timeSourceProvider.get();
    }

    /**
     * The static variants set one field each and do not check the instance for null.
     */
    public static void injectCounterManager(TaximeterCounterPresenter instance,
                                            Provider<TariffCounterManager> counterManagerProvider) {
        instance.counterManager = counterManagerProvider.get();
    }

    /**
     * Replaces any location processor already injected. The presenter registers itself as its
     * receiver only on START.
     */
    public static void injectLocationProcessor(TaximeterCounterPresenter instance,
                                               Provider<LocationProcessor> locationProcessorProvider) {
        instance.locationProcessor = locationProcessorProvider.get();
    }

    /**
     * Supplies the processor that stores every tariff marker point.
     */
    public static void injectGpsPointProcessor(TaximeterCounterPresenter instance,
                                               Provider<DatabaseGpsPointProcessor> gpsPointProcessorProvider) {
        instance.gpsPointProcessor = gpsPointProcessorProvider.get();
    }

    /**
     * The tariff manager supplies the tariffs, the order number and the tariff-update listener
     * hook.
     */
    public static void injectTariffManager(TaximeterCounterPresenter instance,
                                           Provider<TariffManager> tariffManagerProvider) {
        instance.tariffManager = tariffManagerProvider.get();
    }

    /**
     * Replacing the timer after START leaves the original scheduled, because only the current
     * field is cancelled in finish.
     */
    public static void injectGeneralTimer(TaximeterCounterPresenter instance,
                                          Provider<Timer> generalTimerProvider) {
        instance.generalTimer = generalTimerProvider.get();
    }

    /**
     * The time source drives the tick intervals, GPS timeout checks and save timing.
     */
    public static void injectTimeSource(TaximeterCounterPresenter instance,
                                          Provider<ITimeSource> timeSourceProvider) {
        instance.timeSource = timeSourceProvider.get();
    }
}
