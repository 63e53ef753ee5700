/*
 * Supplies the TariffManager by calling the wrapped module's getTariffManager on each get.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.taximeter.model.tariffs.TariffManager;

public final class DaggerMemoryManagerModule_GetTariffManagerFactory implements Factory<TariffManager> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetTariffManagerFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  /**
   * A static form of the constructor, typed as Factory.
   */
  public static Factory<TariffManager> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetTariffManagerFactory(module);
  }

  @Override
  public TariffManager get() {
    // Unlike the other module methods, this one constructs nothing: get returns whatever
    // TariffManager.getInstance() yields at that call.
    TariffManager tariffManager = this.module.getTariffManager();
    // The manager goes through Preconditions.checkNotNull first.
    Preconditions.checkNotNull(tariffManager, "Cannot return null from a non-@Nullable @Provides method");
    return tariffManager;
  }
}
