/*
 * Supplies IGsonMemoryCommunicator objects by calling the wrapped module's getMemoryCommunicator
 * on every get, without caching the result.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;

public final class DaggerMemoryManagerModule_GetMemoryCommunicatorFactory implements Factory<IGsonMemoryCommunicator> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetMemoryCommunicatorFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  /**
   * A static equivalent of the constructor, returned as a Factory.
   */
  public static Factory<IGsonMemoryCommunicator> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetMemoryCommunicatorFactory(module);
  }

  @Override
  public IGsonMemoryCommunicator get() {
    // Each call builds a new communicator, along with its own shared-preferences provider and
    // preferences manager, inside the module.
    IGsonMemoryCommunicator memoryCommunicator = this.module.getMemoryCommunicator();
    // The communicator goes through Preconditions.checkNotNull with the non-null message first.
    Preconditions.checkNotNull(memoryCommunicator, "Cannot return null from a non-@Nullable @Provides method");
    return memoryCommunicator;
  }
}
