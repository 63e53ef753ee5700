package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.util.interfaces.IStringSource;

/**
 * Factory over getStringSource. A new MTCAAppStringSource is created on every get() call, because
 * the module does not cache it.
 */
public final class DaggerMemoryManagerModule_GetStringSourceFactory implements b_2<IStringSource> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetStringSourceFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<IStringSource> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetStringSourceFactory(module);
  }

  @Override
  public IStringSource get() {
    IStringSource stringSource = this.module.getStringSource();
    // Passed to o.a_6 before it is returned.
    o.a_6(stringSource, "Cannot return null from a non-@Nullable @Provides method");
    return stringSource;
  }
}
