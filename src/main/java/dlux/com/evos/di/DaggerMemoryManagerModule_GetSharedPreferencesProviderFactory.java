/*
 * Supplies ISharedPreferencesProvider objects by passing every get to the wrapped module's
 * getSharedPreferencesProvider.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;

public final class DaggerMemoryManagerModule_GetSharedPreferencesProviderFactory implements Factory<ISharedPreferencesProvider> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetSharedPreferencesProviderFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  /**
   * A static equivalent of the constructor, returned as a Factory.
   */
  public static Factory<ISharedPreferencesProvider> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetSharedPreferencesProviderFactory(module);
  }

  @Override
  public ISharedPreferencesProvider get() {
    // The module builds a new SharedPreferencesProvider from MTCAApplication.getApplication() on
    // each call, so every get depends on what that call returns at that moment.
    ISharedPreferencesProvider sharedPreferencesProvider = this.module.getSharedPreferencesProvider();
    // The provider goes through Preconditions.checkNotNull with the non-null message.
    Preconditions.checkNotNull(sharedPreferencesProvider, "Cannot return null from a non-@Nullable @Provides method");
    return sharedPreferencesProvider;
  }
}
