package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.taximeter.model.tariffs.TariffManager;

/**
 * Factory over getTariffManager. Unlike the sibling factories, it returns what
 * TariffManager.getInstance() gives rather than building a new object.
 */
public final class DaggerMemoryManagerModule_GetTariffManagerFactory implements b_2<TariffManager> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetTariffManagerFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<TariffManager> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetTariffManagerFactory(module);
  }

  @Override
  public TariffManager get() {
    TariffManager tariffManager = this.module.getTariffManager();
    // The manager goes through o.a_6 first.
    o.a_6(tariffManager, "Cannot return null from a non-@Nullable @Provides method");
    return tariffManager;
  }
}
