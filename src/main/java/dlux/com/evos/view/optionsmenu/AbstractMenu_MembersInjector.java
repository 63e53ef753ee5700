package dlux.com.evos.view.optionsmenu;

import d.b_2;

import h.a.a_2;

/**
 * Fills AbstractMenu.eventReporter from the given provider.
 */
public final class AbstractMenu_MembersInjector
    implements b_2<AbstractMenu> {
  public final a_2<dlux.com.evos.util.EventReporter> eventReporterProvider;

  public AbstractMenu_MembersInjector(
      a_2<dlux.com.evos.util.EventReporter> eventReporterProvider) {
    this.eventReporterProvider = eventReporterProvider;
  }

  public static b_2<AbstractMenu> create(
      a_2<dlux.com.evos.util.EventReporter> eventReporterProvider) {
    return new AbstractMenu_MembersInjector(eventReporterProvider);
  }

  @Override
  public void injectMembers(AbstractMenu instance) {
    // A null instance is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventReporter = eventReporterProvider.get();
  }

  /**
   * Static form that skips the explicit null check. It assigns the provider's value directly.
   */
  public static void injectEventReporter(AbstractMenu instance,
      a_2<dlux.com.evos.util.EventReporter> eventReporterProvider) {
    instance.eventReporter = eventReporterProvider.get();
  }
}
