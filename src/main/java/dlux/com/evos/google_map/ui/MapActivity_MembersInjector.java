/*
 * Dagger members injector for MapActivity that fills its public api and eventReporter fields from
 * two Providers, with one get call each per injection.
 */
package dlux.com.evos.google_map.ui;

import dagger.MembersInjector;

import dlux.com.evos.google_map.google_apis.http.MapServiceAPI;
import dlux.com.evos.util.EventReporter;

import javax.inject.Provider;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  public final Provider<MapServiceAPI> apiProvider;
  public final Provider<EventReporter> eventReporterProvider;

  public MapActivity_MembersInjector(
      Provider<MapServiceAPI> apiProvider,
      Provider<EventReporter> eventReporterProvider) {
    this.apiProvider = apiProvider;
    this.eventReporterProvider = eventReporterProvider;
  }

  public static MembersInjector<MapActivity> create(
      Provider<MapServiceAPI> apiProvider,
      Provider<EventReporter> eventReporterProvider) {
    return new MapActivity_MembersInjector(apiProvider, eventReporterProvider);
  }

  @Override
  public void injectMembers(MapActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection, so the activity holds whatever instances the
    // providers return at that moment.
    instance.api = apiProvider.get();
    instance.eventReporter = eventReporterProvider.get();
  }

  /**
   * The static setters each inject a single field and skip the null check that injectMembers
   * performs.
   */
  public static void injectApi(MapActivity instance, Provider<MapServiceAPI> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectEventReporter(
      MapActivity instance, Provider<EventReporter> eventReporterProvider) {
    instance.eventReporter = eventReporterProvider.get();
  }
}
