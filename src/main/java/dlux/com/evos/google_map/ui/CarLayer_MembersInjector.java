/*
 * Dagger members injector that sets CarLayer's public eventReporter field from a Provider, calling
 * get on each injection.
 */
package dlux.com.evos.google_map.ui;

import dagger.MembersInjector;

import dlux.com.evos.util.EventReporter;

import javax.inject.Provider;

public final class CarLayer_MembersInjector implements MembersInjector<CarLayer> {
  public final Provider<EventReporter> eventReporterProvider;

  public CarLayer_MembersInjector(Provider<EventReporter> eventReporterProvider) {
    this.eventReporterProvider = eventReporterProvider;
  }

  public static MembersInjector<CarLayer> create(Provider<EventReporter> eventReporterProvider) {
    return new CarLayer_MembersInjector(eventReporterProvider);
  }

  @Override
  public void injectMembers(CarLayer instance) {
    // Fails at once on a null target instead of leaving the field unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventReporter = eventReporterProvider.get();
  }

  /**
   * Static single-field form; unlike injectMembers, it does not check the instance for null.
   */
  public static void injectEventReporter(
      CarLayer instance, Provider<EventReporter> eventReporterProvider) {
    instance.eventReporter = eventReporterProvider.get();
  }
}
