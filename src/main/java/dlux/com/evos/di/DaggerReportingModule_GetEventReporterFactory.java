/*
 * Supplies EventReporter objects by calling the wrapped DaggerReportingModule's getEventReporter
 * on every get, with no caching.
 */
package dlux.com.evos.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import dlux.com.evos.util.EventReporter;

public final class DaggerReportingModule_GetEventReporterFactory implements Factory<EventReporter> {
  public final DaggerReportingModule module;

  public DaggerReportingModule_GetEventReporterFactory(DaggerReportingModule module) {
    this.module = module;
  }

  /**
   * A static form of the constructor, returned as a Factory.
   */
  public static Factory<EventReporter> create(DaggerReportingModule module) {
    return new DaggerReportingModule_GetEventReporterFactory(module);
  }

  @Override
  public EventReporter get() {
    // The module constructs a new EventReporter on each call, so each get gives a separate
    // reporter.
    EventReporter eventReporter = this.module.getEventReporter();
    // The reporter goes through Preconditions.checkNotNull with the non-null message.
    Preconditions.checkNotNull(eventReporter, "Cannot return null from a non-@Nullable @Provides method");
    return eventReporter;
  }
}
