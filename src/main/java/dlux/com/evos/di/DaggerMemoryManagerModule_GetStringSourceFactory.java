/*
 * Supplies IStringSource objects by calling the wrapped module's getStringSource on each get,
 * caching nothing.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.util.interfaces.IStringSource;

public final class DaggerMemoryManagerModule_GetStringSourceFactory implements Factory<IStringSource> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetStringSourceFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  /**
   * Does the same as calling the constructor, but returns the result typed as Factory.
   */
  public static Factory<IStringSource> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetStringSourceFactory(module);
  }

  @Override
  public IStringSource get() {
    // The module returns a new MTCAAppStringSource per call, so separate gets never share one
    // instance.
    IStringSource stringSource = this.module.getStringSource();
    // Passed to Preconditions.checkNotNull before it is returned.
    Preconditions.checkNotNull(stringSource, "Cannot return null from a non-@Nullable @Provides method");
    return stringSource;
  }
}
