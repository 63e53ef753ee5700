/*
 * Supplies IPreferencesManager objects; each get calls the wrapped module's getPreferencesManager,
 * with no caching.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.storage.IPreferencesManager;

public final class DaggerMemoryManagerModule_GetPreferencesManagerFactory implements Factory<IPreferencesManager> {
  /**
   * The backing module is set once in the constructor and read on every get.
   */
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetPreferencesManagerFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static Factory<IPreferencesManager> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetPreferencesManagerFactory(module);
  }

  @Override
  public IPreferencesManager get() {
    // Each get gives a new PreferencesManager, separate from the one the module builds inside
    // getMemoryCommunicator.
    IPreferencesManager preferencesManager = this.module.getPreferencesManager();
    // Passed to Preconditions.checkNotNull before it is returned.
    Preconditions.checkNotNull(preferencesManager, "Cannot return null from a non-@Nullable @Provides method");
    return preferencesManager;
  }
}
