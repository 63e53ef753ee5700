package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.storage.startdialog.IMessageLoader;

/**
 * Factory over getMessageLoader. Every get() call produces a new FileMessageLoader, because the
 * module builds one each time.
 */
public final class DaggerMemoryManagerModule_GetMessageLoaderFactory implements b_2<IMessageLoader> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetMessageLoaderFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<IMessageLoader> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetMessageLoaderFactory(module);
  }

  @Override
  public IMessageLoader get() {
    IMessageLoader messageLoader = this.module.getMessageLoader();
    // The loader goes through o.a_6 before it is returned.
    o.a_6(messageLoader, "Cannot return null from a non-@Nullable @Provides method");
    return messageLoader;
  }
}
