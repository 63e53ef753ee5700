/*
 * Supplies ITimeSource objects; each get calls the wrapped module's getTimeSource, with no
 * caching.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.util.interfaces.ITimeSource;

public final class DaggerMemoryManagerModule_GetTimeSourceFactory implements Factory<ITimeSource> {
  /**
   * The backing module is stored by the constructor and used on every get.
   */
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetTimeSourceFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  /**
   * A static equivalent of the constructor.
   */
  public static Factory<ITimeSource> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetTimeSourceFactory(module);
  }

  @Override
  public ITimeSource get() {
    // Each call returns a new TimeSource, since the module constructs one every time.
    ITimeSource timeSource = this.module.getTimeSource();
    // Passed to Preconditions.checkNotNull before it is returned.
    Preconditions.checkNotNull(timeSource, "Cannot return null from a non-@Nullable @Provides method");
    return timeSource;
  }
}
