/*
 * Wires the memory-manager graph. The shared-preferences provider and the preferences manager come
 * from one DaggerMemoryManagerModule and are each memoized per component instance; both feed the
 * factory that builds the GSON memory communicator. The builder supplies the module, creating a
 * default one when none was set, and the constructor runs initialize before any getter can be
 * called. Two components made by create() hold separate memoized instances.
 */
package dlux.com.evos.di.components;

import dagger.internal.DoubleCheck;

import dlux.com.evos.di.DaggerMemoryManagerModule;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetPreferencesManagerFactory;
import dlux.com.evos.di.DaggerMemoryManagerModule_GetSharedPreferencesProviderFactory;
import dlux.com.evos.google_map.memory.GsonMemoryCommunicatorInjectable;
import dlux.com.evos.google_map.memory.GsonMemoryCommunicatorInjectable_Factory;
import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;
import dlux.com.evos.storage.IPreferencesManager;
import dlux.com.evos.storage.PreferencesManager;

import javax.inject.Provider;

public final class DaggerGsonMemoryManagerComponent implements GsonMemoryManagerComponent {
  public Provider<ISharedPreferencesProvider> getSharedPreferencesProvider;

  public Provider<IPreferencesManager> getPreferencesManagerProvider;

  public Provider<GsonMemoryCommunicatorInjectable> gsonMemoryCommunicatorInjectableProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static GsonMemoryManagerComponent create() {
    return builder().build();
  }

  /**
   * The two memoized providers must be assigned before the communicator factory is created,
   * because that factory receives the field values as they are at that moment.
   */
  private void initialize(final Builder builder) {
    this.getSharedPreferencesProvider =
        DoubleCheck.provider(
            DaggerMemoryManagerModule_GetSharedPreferencesProviderFactory.create(
                builder.daggerMemoryManagerModule));
    this.getPreferencesManagerProvider =
        DoubleCheck.provider(
            DaggerMemoryManagerModule_GetPreferencesManagerFactory.create(
                builder.daggerMemoryManagerModule));
    // This factory is stored as is, without the DoubleCheck.provider wrapping used above.
    this.gsonMemoryCommunicatorInjectableProvider =
        GsonMemoryCommunicatorInjectable_Factory.create(
            getSharedPreferencesProvider, getPreferencesManagerProvider);
  }

  @Override
  public GsonMemoryCommunicatorInjectable getGsonMemoryCommunicator() {
    // Not memoized in this class, so whether repeated calls share one communicator depends on
    // GsonMemoryCommunicatorInjectable_Factory.
    return gsonMemoryCommunicatorInjectableProvider.get();
  }

  @Override
  public ISharedPreferencesProvider getSharedPreferencesProvider() {
    return getSharedPreferencesProvider.get();
  }

  /**
   * Returns the same memoized instance that the communicator posts its setting changes on.
   */
  @Override
  public PreferencesManager getPreferencesManager() {
    // The cast throws ClassCastException if the module's provider returns an IPreferencesManager
    // that is not a PreferencesManager.
    return (PreferencesManager) getPreferencesManagerProvider.get();
  }

  private DaggerGsonMemoryManagerComponent(Builder builder) {

    initialize(builder);
  }

  public static final class Builder {
    public DaggerMemoryManagerModule daggerMemoryManagerModule;

    private Builder() {}

    public GsonMemoryManagerComponent build() {
      // A module passed through daggerMemoryManagerModule(...) is kept; otherwise a new one is
      // created here.
      if (daggerMemoryManagerModule == null) {
        this.daggerMemoryManagerModule = new DaggerMemoryManagerModule();
      }
      return new DaggerGsonMemoryManagerComponent(this);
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
