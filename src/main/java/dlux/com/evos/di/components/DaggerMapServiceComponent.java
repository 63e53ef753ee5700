/*
 * Builds the graph injected into MapActivity. A memoized Context from ContextModule feeds
 * MapServiceModule, whose MapServiceAPI is memoized too, and a memoized EventReporter comes from
 * DaggerReportingModule. Because of DoubleCheck, the Retrofit setup in getMapServiceAPI runs at
 * most once per component instance, on first use. Every MapActivity injected through the same
 * component shares that service and reporter, and the builder fills any module not set with a
 * default instance.
 */
package dlux.com.evos.di.components;

import android.content.Context;

import dagger.internal.DoubleCheck;

import dagger.MembersInjector;

import dlux.com.evos.di.ContextModule;
import dlux.com.evos.di.ContextModule_GetContexFactory;
import dlux.com.evos.di.DaggerReportingModule;
import dlux.com.evos.di.DaggerReportingModule_GetEventReporterFactory;
import dlux.com.evos.di.MapServiceModule;
import dlux.com.evos.di.MapServiceModule_GetMapServiceAPIFactory;
import dlux.com.evos.google_map.google_apis.http.MapServiceAPI;
import dlux.com.evos.google_map.ui.MapActivity;
import dlux.com.evos.google_map.ui.MapActivity_MembersInjector;
import dlux.com.evos.util.EventReporter;

import javax.inject.Provider;

public final class DaggerMapServiceComponent implements MapServiceComponent {
  public Provider<MapServiceAPI> getMapServiceAPIProvider;

  public Provider<Context> getContexProvider;

  public Provider<EventReporter> getEventReporterProvider;

  public MembersInjector<MapActivity> mapActivityMembersInjector;

  public static Builder builder() {
    return new Builder();
  }

  public static MapServiceComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {
    // Assigned first because the map-service factory below captures this provider; if the order
    // were swapped, that factory would receive null.
    this.getContexProvider =
        DoubleCheck.provider(ContextModule_GetContexFactory.create(builder.contextModule));
    this.getMapServiceAPIProvider =
        DoubleCheck.provider(
            MapServiceModule_GetMapServiceAPIFactory.create(
                builder.mapServiceModule, getContexProvider));
    this.getEventReporterProvider =
        DoubleCheck.provider(
            DaggerReportingModule_GetEventReporterFactory.create(
                builder.daggerReportingModule));
    // Both providers passed here are memoized, so every injection receives the same service and
    // reporter objects.
    this.mapActivityMembersInjector =
        MapActivity_MembersInjector.create(
            getMapServiceAPIProvider, getEventReporterProvider);
  }

  @Override
  public void init(MapActivity mapActivity) {
    // Fills the activity's injected members; the first call may trigger the Retrofit and OkHttp
    // setup in MapServiceModule.
    mapActivityMembersInjector.injectMembers(mapActivity);
  }

  private DaggerMapServiceComponent(Builder builder) {

    initialize(builder);
  }

  public static final class Builder {
    public ContextModule contextModule;

    public MapServiceModule mapServiceModule;

    public DaggerReportingModule daggerReportingModule;

    private Builder() {}

    /**
     * Defaults are created only for modules whose setters were not called; the setters reject null
     * with NullPointerException, so a null module cannot reach initialize.
     */
    public MapServiceComponent build() {
      if (contextModule == null) {
        this.contextModule = new ContextModule();
      }
      if (mapServiceModule == null) {
        this.mapServiceModule = new MapServiceModule();
      }
      if (daggerReportingModule == null) {
        this.daggerReportingModule = new DaggerReportingModule();
      }
      return new DaggerMapServiceComponent(this);
    }

    public Builder contextModule(ContextModule contextModule) {
      if (contextModule == null) {
        throw new NullPointerException();
      }
      this.contextModule = contextModule;
      return this;
    }

    public Builder daggerReportingModule(DaggerReportingModule daggerReportingModule) {
      if (daggerReportingModule == null) {
        throw new NullPointerException();
      }
      this.daggerReportingModule = daggerReportingModule;
      return this;
    }

    public Builder mapServiceModule(MapServiceModule mapServiceModule) {
      if (mapServiceModule == null) {
        throw new NullPointerException();
      }
      this.mapServiceModule = mapServiceModule;
      return this;
    }
  }
}
