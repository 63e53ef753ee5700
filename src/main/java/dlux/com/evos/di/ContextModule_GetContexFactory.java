package dlux.com.evos.di;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * Wraps ContextModule. get() asks the module again on every call rather than caching the Context.
 */
public final class ContextModule_GetContexFactory implements Factory<Context> {
  public final ContextModule module;

  public ContextModule_GetContexFactory(ContextModule module) {
    this.module = module;
  }

  public static Factory<Context> create(ContextModule module) {
    return new ContextModule_GetContexFactory(module);
  }

  @Override
  public Context get() {
    Context contex = this.module.getContex();
    // The returned Context is passed to Preconditions.checkNotNull with the non-null message before being handed out.
    Preconditions.checkNotNull(contex, "Cannot return null from a non-@Nullable @Provides method");
    return contex;
  }
}
