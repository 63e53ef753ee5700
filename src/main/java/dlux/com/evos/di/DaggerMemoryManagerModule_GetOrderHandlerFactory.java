package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.taximeter.model.utils.ITaximeterOrderHandler;

/**
 * Factory over getOrderHandler. Every get() builds a new handler together with a new memory
 * communicator behind it.
 */
public final class DaggerMemoryManagerModule_GetOrderHandlerFactory implements b_2<ITaximeterOrderHandler> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetOrderHandlerFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<ITaximeterOrderHandler> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetOrderHandlerFactory(module);
  }

  @Override
  public ITaximeterOrderHandler get() {
    ITaximeterOrderHandler orderHandler = this.module.getOrderHandler();
    // The handler goes through o.a_6 with the non-null message.
    o.a_6(orderHandler, "Cannot return null from a non-@Nullable @Provides method");
    return orderHandler;
  }
}
