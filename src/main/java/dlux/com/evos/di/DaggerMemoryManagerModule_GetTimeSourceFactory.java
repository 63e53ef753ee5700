package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.util.interfaces.ITimeSource;

/**
 * Factory over getTimeSource. Every get() yields a new TimeSource, because the module creates one
 * each time it is asked.
 */
public final class DaggerMemoryManagerModule_GetTimeSourceFactory implements b_2<ITimeSource> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetTimeSourceFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<ITimeSource> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetTimeSourceFactory(module);
  }

  @Override
  public ITimeSource get() {
    ITimeSource timeSource = this.module.getTimeSource();
    // Passed to o.a_6 before it is returned.
    o.a_6(timeSource, "Cannot return null from a non-@Nullable @Provides method");
    return timeSource;
  }
}
