package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;

/**
 * Factory over getMemoryCommunicator. Each get() returns a new communicator with its own
 * preferences provider and preferences manager.
 */
public final class DaggerMemoryManagerModule_GetMemoryCommunicatorFactory implements b_2<IGsonMemoryCommunicator> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetMemoryCommunicatorFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<IGsonMemoryCommunicator> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetMemoryCommunicatorFactory(module);
  }

  @Override
  public IGsonMemoryCommunicator get() {
    IGsonMemoryCommunicator memoryCommunicator = this.module.getMemoryCommunicator();
    // The communicator goes through o.a_6 with the non-null message first.
    o.a_6(memoryCommunicator, "Cannot return null from a non-@Nullable @Provides method");
    return memoryCommunicator;
  }
}
