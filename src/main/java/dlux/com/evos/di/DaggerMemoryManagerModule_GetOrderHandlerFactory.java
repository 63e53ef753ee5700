/*
 * Supplies ITaximeterOrderHandler objects by calling the wrapped module's getOrderHandler again on
 * every get.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.taximeter.model.utils.ITaximeterOrderHandler;

public final class DaggerMemoryManagerModule_GetOrderHandlerFactory implements Factory<ITaximeterOrderHandler> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetOrderHandlerFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  /**
   * A static form of the constructor, returned as a Factory.
   */
  public static Factory<ITaximeterOrderHandler> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetOrderHandlerFactory(module);
  }

  @Override
  public ITaximeterOrderHandler get() {
    // The module builds a TaximeterOrderHandler over a fresh memory communicator each time, so
    // handlers from separate gets share no communicator instance.
    ITaximeterOrderHandler orderHandler = this.module.getOrderHandler();
    // The handler goes through Preconditions.checkNotNull with the non-null message.
    Preconditions.checkNotNull(orderHandler, "Cannot return null from a non-@Nullable @Provides method");
    return orderHandler;
  }
}
