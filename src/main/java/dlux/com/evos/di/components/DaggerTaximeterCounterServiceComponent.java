/*
 * Wires TaximeterCounterPresenter from one DaggerMemoryManagerModule. A TariffCounterManager is
 * built from a tariff manager and the memoized memory communicator, and a LocationProcessor is
 * built from the memoized GPS point processor. The presenter also receives that processor, a
 * tariff manager, a Timer and a time source directly. Providers without DoubleCheck call the
 * module every time they are asked, so whether those objects are shared depends on the module; the
 * memoized ones are shared within one component instance.
 */
package dlux.com.evos.di.components;

import dagger.internal.DoubleCheck;

import dagger.MembersInjector;

import dlux.com.evos.di.DaggerMemoryManagerModule;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetDatabaseGpsPointProcessorFactory;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetMemoryCommunicatorFactory;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetTariffManagerFactory;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetTimeSourceFactory;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetTimerFactory;
import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.taximeter.model.tariffs.TariffCounterManager;
import dlux.com.evos.taximeter.model.tariffs.TariffCounterManager_Factory;
import dlux.com.evos.taximeter.model.tariffs.TariffManager;
import dlux.com.evos.taximeter.service.accessors.DatabaseGpsPointProcessor;
import dlux.com.evos.taximeter.service.accessors.LocationProcessor;
import dlux.com.evos.taximeter.service.accessors.LocationProcessor_Factory;
import dlux.com.evos.taximeter.service.presenters.TaximeterCounterPresenter;
import dlux.com.evos.taximeter.service.presenters.TaximeterCounterPresenter_MembersInjector;
import dlux.com.evos.util.interfaces.ITimeSource;

import java.util.Timer;

import javax.inject.Provider;

public final class DaggerTaximeterCounterServiceComponent implements TaximeterCounterServiceComponent {
  public Provider<TariffManager> getTariffManagerProvider;

  public Provider<IGsonMemoryCommunicator> getMemoryCommunicatorProvider;

  public Provider<TariffCounterManager> tariffCounterManagerProvider;

  public Provider<DatabaseGpsPointProcessor> getDatabaseGpsPointProcessorProvider;

  public Provider<LocationProcessor> locationProcessorProvider;

  public Provider<Timer> getTimerProvider;

  public Provider<ITimeSource> getTimeSourceProvider;

  public MembersInjector<TaximeterCounterPresenter> taximeterCounterPresenterMembersInjector;

  public static Builder builder() {
    return new Builder();
  }

  public static TaximeterCounterServiceComponent create() {
    return builder().build();
  }

  /**
   * Order is fixed by capture: every provider that a later factory or the injector receives must
   * already be assigned, so the tariff, communicator and GPS providers come before the factories
   * built from them.
   */
  private void initialize(final Builder builder) {
    // Stored as is, like the timer and time-source factories, while the memory communicator and
    // GPS point processor are passed through DoubleCheck.provider.
    this.getTariffManagerProvider =
        DaggerMemoryManagerModule_GetTariffManagerFactory.create(builder.daggerMemoryManagerModule);
    this.getMemoryCommunicatorProvider =
        DoubleCheck.provider(
            DaggerMemoryManagerModule_GetMemoryCommunicatorFactory.create(
                builder.daggerMemoryManagerModule));
    // Takes the unmemoized tariff provider, so the TariffManager inside a TariffCounterManager and
    // the one the presenter receives directly come from separate module calls.
    this.tariffCounterManagerProvider =
        TariffCounterManager_Factory.create(
            getTariffManagerProvider, getMemoryCommunicatorProvider);
    this.getDatabaseGpsPointProcessorProvider =
        DoubleCheck.provider(
            DaggerMemoryManagerModule_GetDatabaseGpsPointProcessorFactory.create(
                builder.daggerMemoryManagerModule));
    // The LocationProcessor and the presenter's own field draw on the same memoized provider, so
    // they share one DatabaseGpsPointProcessor per component.
    this.locationProcessorProvider =
        LocationProcessor_Factory.create(getDatabaseGpsPointProcessorProvider);
    this.getTimerProvider =
        DaggerMemoryManagerModule_GetTimerFactory.create(builder.daggerMemoryManagerModule);
    this.getTimeSourceProvider =
        DaggerMemoryManagerModule_GetTimeSourceFactory.create(
            builder.daggerMemoryManagerModule);
    // Six providers are passed in. The memoized ones give the same object on every injection; the
    // others give whatever the module or factory returns on each call.
    this.taximeterCounterPresenterMembersInjector =
        TaximeterCounterPresenter_MembersInjector.create(
            tariffCounterManagerProvider,
            locationProcessorProvider,
            getDatabaseGpsPointProcessorProvider,
            getTariffManagerProvider,
            getTimerProvider,
            getTimeSourceProvider);
  }

  @Override
  public void inject(TaximeterCounterPresenter taximeterCounterPresenter) {
    // Each call injects one presenter. Two presenters injected by this component share the memory
    // communicator and GPS processor, but their timer and time source come from fresh module
    // calls.
    taximeterCounterPresenterMembersInjector.injectMembers(taximeterCounterPresenter);
  }

  private DaggerTaximeterCounterServiceComponent(Builder builder) {

    initialize(builder);
  }

  public static final class Builder {
    public DaggerMemoryManagerModule daggerMemoryManagerModule;

    private Builder() {}

    public TaximeterCounterServiceComponent build() {
      // A default module is created only if none was set; even when components share a module,
      // each component keeps its own DoubleCheck caches.
      if (daggerMemoryManagerModule == null) {
        this.daggerMemoryManagerModule = new DaggerMemoryManagerModule();
      }
      return new DaggerTaximeterCounterServiceComponent(this);
    }

    public Builder daggerMemoryManagerModule(DaggerMemoryManagerModule daggerMemoryManagerModule) {
      if (daggerMemoryManagerModule == null) {
        throw new NullPointerException();
      }
      this.daggerMemoryManagerModule = daggerMemoryManagerModule;
      return this;
    }
  }
}
