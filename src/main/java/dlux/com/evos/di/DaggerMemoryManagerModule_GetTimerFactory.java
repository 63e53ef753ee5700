package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import java.util.Timer;

/**
 * Factory over getTimer. Each get() creates a separate Timer, so callers never share one.
 */
public final class DaggerMemoryManagerModule_GetTimerFactory implements b_2<Timer> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetTimerFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<Timer> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetTimerFactory(module);
  }

  @Override
  public Timer get() {
    Timer timer = this.module.getTimer();
    // The timer goes through o.a_6 first.
    o.a_6(timer, "Cannot return null from a non-@Nullable @Provides method");
    return timer;
  }
}
