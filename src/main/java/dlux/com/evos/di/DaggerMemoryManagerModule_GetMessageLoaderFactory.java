/*
 * Supplies IMessageLoader objects by calling the wrapped module's getMessageLoader on each get;
 * nothing is cached.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.storage.startdialog.IMessageLoader;

public final class DaggerMemoryManagerModule_GetMessageLoaderFactory implements Factory<IMessageLoader> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetMessageLoaderFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  /**
   * Returns a new factory around the given module, typed as Factory.
   */
  public static Factory<IMessageLoader> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetMessageLoaderFactory(module);
  }

  @Override
  public IMessageLoader get() {
    // The module constructs a new FileMessageLoader here, so two gets yield two loaders.
    IMessageLoader messageLoader = this.module.getMessageLoader();
    // The loader goes through Preconditions.checkNotNull before it is returned.
    Preconditions.checkNotNull(messageLoader, "Cannot return null from a non-@Nullable @Provides method");
    return messageLoader;
  }
}
