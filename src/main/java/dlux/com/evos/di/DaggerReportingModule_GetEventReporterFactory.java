package dlux.com.evos.di;

import c.c.a.a.c.i.o;

import di.internal.b_2;

import dlux.com.evos.util.EventReporter;

/**
 * Factory over getEventReporter. Every get() returns a new EventReporter, because the module never
 * caches or reuses one.
 */
public final class DaggerReportingModule_GetEventReporterFactory implements b_2<EventReporter> {
  public final DaggerReportingModule module;

  public DaggerReportingModule_GetEventReporterFactory(DaggerReportingModule module) {
    this.module = module;
  }

  public static b_2<EventReporter> create(DaggerReportingModule module) {
    return new DaggerReportingModule_GetEventReporterFactory(module);
  }

  @Override
  public EventReporter get() {
    EventReporter eventReporter = this.module.getEventReporter();
    // The reporter goes through o.a_6 with the non-null message.
    o.a_6(eventReporter, "Cannot return null from a non-@Nullable @Provides method");
    return eventReporter;
  }
}
