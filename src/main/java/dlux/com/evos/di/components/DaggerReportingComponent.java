/*
 * Gives menu screens an event reporter. One memoized EventReporter, created by
 * DaggerReportingModule on first use, is shared by the injectors for AbstractMenu and
 * MapDirectionMenuActivity within a component instance. MapOtherFunctionsMenuActivity gets no
 * members injected. The three init overloads are chosen at compile time by the static type of the
 * argument.
 */
package dlux.com.evos.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;

import dlux.com.evos.di.DaggerReportingModule;
import dlux.com.evos.di.DaggerReportingModule_GetEventReporterFactory;
import dlux.com.evos.google_map.menu.MapOtherFunctionsMenuActivity;
import dlux.com.evos.google_map.menu.list_menu.MapDirectionMenuActivity;
import dlux.com.evos.google_map.menu.list_menu.MapDirectionMenuActivity_MembersInjector;
import dlux.com.evos.util.EventReporter;
import dlux.com.evos.view.optionsmenu.AbstractMenu;
import dlux.com.evos.view.optionsmenu.AbstractMenu_MembersInjector;

import javax.inject.Provider;

public final class DaggerReportingComponent implements ReportingComponent {
  public Provider<EventReporter> getEventReporterProvider;

  public MembersInjector<AbstractMenu> abstractMenuMembersInjector;

  public MembersInjector<MapDirectionMenuActivity> mapDirectionMenuActivityMembersInjector;

  public static Builder builder() {
    return new Builder();
  }

  public static ReportingComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {
    // Assigned before both injectors below, which capture this provider when they are created.
    this.getEventReporterProvider =
        DoubleCheck.provider(
            DaggerReportingModule_GetEventReporterFactory.create(
                builder.daggerReportingModule));
    // Each injector receives the memoized provider rather than the raw factory, so neither can
    // cause a second call to the module method.
    this.abstractMenuMembersInjector =
        AbstractMenu_MembersInjector.create(getEventReporterProvider);
    this.mapDirectionMenuActivityMembersInjector =
        MapDirectionMenuActivity_MembersInjector.create(getEventReporterProvider);
  }

  @Override
  public void init(AbstractMenu abstractMenu) {
    abstractMenuMembersInjector.injectMembers(abstractMenu);
  }

  /**
   * Uses MembersInjectors.noOp() instead of an injector built in initialize, so the reporter provider is
   * never handed to it.
   */
  @Override
  public void init(MapOtherFunctionsMenuActivity mapOtherFunctionsMenuActivity) {
    MembersInjectors.noOp().injectMembers(mapOtherFunctionsMenuActivity);
  }

  @Override
  public void init(MapDirectionMenuActivity mapDirectionMenuActivity) {
    // Uses the same memoized reporter as init(AbstractMenu), so both kinds of screen report
    // through one EventReporter per component.
    mapDirectionMenuActivityMembersInjector.injectMembers(mapDirectionMenuActivity);
  }

  private DaggerReportingComponent(Builder builder) {

    initialize(builder);
  }

  public static final class Builder {
    public DaggerReportingModule daggerReportingModule;

    private Builder() {}

    /**
     * A default DaggerReportingModule is created only when none was set; the setter below refuses
     * null with NullPointerException.
     */
    public ReportingComponent build() {
      if (daggerReportingModule == null) {
        this.daggerReportingModule = new DaggerReportingModule();
      }
      return new DaggerReportingComponent(this);
    }

    public Builder daggerReportingModule(DaggerReportingModule daggerReportingModule) {
      if (daggerReportingModule == null) {
        throw new NullPointerException();
      }
      this.daggerReportingModule = daggerReportingModule;
      return this;
    }
  }
}
