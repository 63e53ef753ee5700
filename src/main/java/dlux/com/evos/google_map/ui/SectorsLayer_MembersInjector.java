/*
 * Fills in a SectorsLayer's event reporter from a provider. injectMembers rejects a null target
 * with NullPointerException, while the static injectEventReporter assigns the field directly with
 * no check.
 */
package dlux.com.evos.google_map.ui;

import dagger.MembersInjector;

import dlux.com.evos.util.EventReporter;

import javax.inject.Provider;

public final class SectorsLayer_MembersInjector implements MembersInjector<SectorsLayer> {
  public final Provider<EventReporter> eventReporterProvider;

  public SectorsLayer_MembersInjector(Provider<EventReporter> eventReporterProvider) {
    this.eventReporterProvider = eventReporterProvider;
  }

  public static MembersInjector<SectorsLayer> create(
      Provider<EventReporter> eventReporterProvider) {
    return new SectorsLayer_MembersInjector(eventReporterProvider);
  }

  @Override
  public void injectMembers(SectorsLayer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection.
    instance.eventReporter = eventReporterProvider.get();
  }

  public static void injectEventReporter(SectorsLayer instance,
      Provider<EventReporter> eventReporterProvider) {
    instance.eventReporter = eventReporterProvider.get();
  }
}
