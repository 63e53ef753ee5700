package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;

/**
 * Factory over getSharedPreferencesProvider. Each get() builds a new SharedPreferencesProvider
 * around the application from MTCAApplication.getApplication().
 */
public final class DaggerMemoryManagerModule_GetSharedPreferencesProviderFactory implements b_2<ISharedPreferencesProvider> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetSharedPreferencesProviderFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<ISharedPreferencesProvider> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetSharedPreferencesProviderFactory(module);
  }

  @Override
  public ISharedPreferencesProvider get() {
    ISharedPreferencesProvider sharedPreferencesProvider = this.module.getSharedPreferencesProvider();
    // The provider goes through o.a_6 with the non-null message.
    o.a_6(sharedPreferencesProvider, "Cannot return null from a non-@Nullable @Provides method");
    return sharedPreferencesProvider;
  }
}
