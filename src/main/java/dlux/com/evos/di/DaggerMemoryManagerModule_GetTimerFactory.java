/*
 * Supplies java.util.Timer objects by calling the wrapped module's getTimer on each get.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.Timer;

public final class DaggerMemoryManagerModule_GetTimerFactory implements Factory<Timer> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetTimerFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static Factory<Timer> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetTimerFactory(module);
  }

  @Override
  public Timer get() {
    // Each get yields a separate new Timer, and each java.util.Timer runs its own background
    // thread, so gets never share a scheduling thread.
    Timer timer = this.module.getTimer();
    // The timer goes through Preconditions.checkNotNull first.
    Preconditions.checkNotNull(timer, "Cannot return null from a non-@Nullable @Provides method");
    return timer;
  }
}
