/*
 * Supplies DatabaseGpsPointProcessor objects by passing each get to the wrapped module, with
 * nothing cached between calls.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.taximeter.service.accessors.DatabaseGpsPointProcessor;

public final class DaggerMemoryManagerModule_GetDatabaseGpsPointProcessorFactory implements Factory<DatabaseGpsPointProcessor> {
  /**
   * Every get is served by this module's getDatabaseGpsPointProcessor; the constructor stores the
   * module as given.
   */
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetDatabaseGpsPointProcessorFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  /**
   * Gives the same result as the constructor, typed as the Factory interface.
   */
  public static Factory<DatabaseGpsPointProcessor> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetDatabaseGpsPointProcessorFactory(module);
  }

  @Override
  public DatabaseGpsPointProcessor get() {
    // Each get yields a fresh processor, because the module method constructs one on every call.
    DatabaseGpsPointProcessor databaseGpsPointProcessor = this.module.getDatabaseGpsPointProcessor();
    // The processor is passed to Preconditions.checkNotNull with the non-null message before it is returned.
    Preconditions.checkNotNull(databaseGpsPointProcessor, "Cannot return null from a non-@Nullable @Provides method");
    return databaseGpsPointProcessor;
  }
}
