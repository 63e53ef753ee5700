package dlux.com.evos.di;

import android.content.Context;

import c.c.a.a.c.i.o;

import di.internal.b_2;

/**
 * Wraps ContextModule. get() asks the module again on every call rather than caching the Context.
 */
public final class ContextModule_GetContexFactory implements b_2<Context> {
  public final ContextModule module;

  public ContextModule_GetContexFactory(ContextModule module) {
    this.module = module;
  }

  public static b_2<Context> create(ContextModule module) {
    return new ContextModule_GetContexFactory(module);
  }

  @Override
  public Context get() {
    Context contex = this.module.getContex();
    // The returned Context is passed to o.a_6 with the non-null message before being handed out.
    o.a_6(contex, "Cannot return null from a non-@Nullable @Provides method");
    return contex;
  }
}
