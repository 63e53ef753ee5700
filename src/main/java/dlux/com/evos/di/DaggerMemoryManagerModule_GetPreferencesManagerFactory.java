package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.storage.IPreferencesManager;

/**
 * Factory over getPreferencesManager. The module returns a new PreferencesManager each time, so
 * instances obtained from separate get() calls are never the same object.
 */
public final class DaggerMemoryManagerModule_GetPreferencesManagerFactory implements b_2<IPreferencesManager> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetPreferencesManagerFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<IPreferencesManager> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetPreferencesManagerFactory(module);
  }

  @Override
  public IPreferencesManager get() {
    IPreferencesManager preferencesManager = this.module.getPreferencesManager();
    // Passed to o.a_6 before it is returned.
    o.a_6(preferencesManager, "Cannot return null from a non-@Nullable @Provides method");
    return preferencesManager;
  }
}
