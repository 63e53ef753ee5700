/*
 * Implements Dagger's MembersInjector for MapDirectionMenuActivity by filling its eventReporter
 * field from a Provider. create wraps the provider, and injectMembers rejects a null activity with
 * a NullPointerException. The static injectEventReporter assigns the field without that check.
 * Each injection calls get() once, so whether activities share a reporter depends on the
 * provider's scope.
 */
package dlux.com.evos.google_map.menu.list_menu;

import dagger.MembersInjector;

import dlux.com.evos.util.EventReporter;

import javax.inject.Provider;

public final class MapDirectionMenuActivity_MembersInjector implements MembersInjector<MapDirectionMenuActivity> {
  public final Provider<EventReporter> eventReporterProvider;

  public MapDirectionMenuActivity_MembersInjector(Provider<EventReporter> eventReporterProvider) {
    this.eventReporterProvider = eventReporterProvider;
  }

  public static MembersInjector<MapDirectionMenuActivity> create(
      Provider<EventReporter> eventReporterProvider) {
    return new MapDirectionMenuActivity_MembersInjector(eventReporterProvider);
  }

  @Override
  public void injectMembers(MapDirectionMenuActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventReporter = eventReporterProvider.get();
  }

  public static void injectEventReporter(MapDirectionMenuActivity instance,
      Provider<EventReporter> eventReporterProvider) {
    instance.eventReporter = eventReporterProvider.get();
  }
}
