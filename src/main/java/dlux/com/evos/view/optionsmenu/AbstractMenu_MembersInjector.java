/*
 * Dagger members injector that fills AbstractMenu.eventReporter from the given provider.
 * injectMembers rejects a null target before assigning. The static injectEventReporter does the
 * same assignment without the null check.
 */
package dlux.com.evos.view.optionsmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractMenu_MembersInjector
    implements MembersInjector<AbstractMenu> {
  public final Provider<dlux.com.evos.util.EventReporter> eventReporterProvider;

  public AbstractMenu_MembersInjector(
      Provider<dlux.com.evos.util.EventReporter> eventReporterProvider) {
    this.eventReporterProvider = eventReporterProvider;
  }

  public static MembersInjector<AbstractMenu> create(
      Provider<dlux.com.evos.util.EventReporter> eventReporterProvider) {
    return new AbstractMenu_MembersInjector(eventReporterProvider);
  }

  @Override
  public void injectMembers(AbstractMenu instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider for a value, so whether instances are shared is up to the
    // provider.
    instance.eventReporter = eventReporterProvider.get();
  }

  public static void injectEventReporter(AbstractMenu instance,
      Provider<dlux.com.evos.util.EventReporter> eventReporterProvider) {
    instance.eventReporter = eventReporterProvider.get();
  }
}
