package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.taximeter.service.accessors.DatabaseGpsPointProcessor;

/**
 * Factory over DaggerMemoryManagerModule.getDatabaseGpsPointProcessor. Because the module builds a
 * new processor on each call, every get() returns a separate instance.
 */
public final class DaggerMemoryManagerModule_GetDatabaseGpsPointProcessorFactory implements b_2<DatabaseGpsPointProcessor> {
  public final DaggerMemoryManagerModule module;

  public DaggerMemoryManagerModule_GetDatabaseGpsPointProcessorFactory(DaggerMemoryManagerModule module) {
    this.module = module;
  }

  public static b_2<DatabaseGpsPointProcessor> create(DaggerMemoryManagerModule module) {
    return new DaggerMemoryManagerModule_GetDatabaseGpsPointProcessorFactory(module);
  }

  @Override
  public DatabaseGpsPointProcessor get() {
    DatabaseGpsPointProcessor databaseGpsPointProcessor = this.module.getDatabaseGpsPointProcessor();
    // The processor is passed to o.a_6 with the non-null message before it is returned.
    o.a_6(databaseGpsPointProcessor, "Cannot return null from a non-@Nullable @Provides method");
    return databaseGpsPointProcessor;
  }
}
