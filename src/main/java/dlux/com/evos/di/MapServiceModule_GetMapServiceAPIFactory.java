/*
 * Adapts MapServiceModule.getMapServiceAPI to a Factory. Each get() asks the context provider for
 * a Context, calls the module with it, and rejects a null result with a NullPointerException.
 * Whether results are reused depends on the caller that wraps this factory.
 */
package dlux.com.evos.di;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.google_map.google_apis.http.MapServiceAPI;

import javax.inject.Provider;

public final class MapServiceModule_GetMapServiceAPIFactory implements Factory<MapServiceAPI> {
  public final MapServiceModule module;

  public final Provider<Context> contextProvider;

  public MapServiceModule_GetMapServiceAPIFactory(
      MapServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MapServiceAPI get() {
    MapServiceAPI provided = module.getMapServiceAPI(contextProvider.get());
    // The value passes through Preconditions.checkNotNull, whose message states the non-null rule for @Provides
    // methods, before it is returned.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static entry point used by the components; it stores both arguments without checking them, so
   * a null module or provider fails only on the first get().
   */
  public static Factory<MapServiceAPI> create(
      MapServiceModule module, Provider<Context> contextProvider) {
    return new MapServiceModule_GetMapServiceAPIFactory(module, contextProvider);
  }
}
