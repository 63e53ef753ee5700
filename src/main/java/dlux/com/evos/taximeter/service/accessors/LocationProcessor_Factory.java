/*
 * Dagger factory that builds a new LocationProcessor on each get call, taking a
 * DatabaseGpsPointProcessor from the provider each time; create wraps a provider in such a
 * factory.
 */
package dlux.com.evos.taximeter.service.accessors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationProcessor_Factory implements Factory<LocationProcessor> {
    public final Provider<DatabaseGpsPointProcessor> gpsPointProcessorProvider;

    public LocationProcessor_Factory(Provider<DatabaseGpsPointProcessor> gpsPointProcessorProvider) {
        this.gpsPointProcessorProvider = gpsPointProcessorProvider;
    }

    @Override
    public LocationProcessor get() {
        return new LocationProcessor(gpsPointProcessorProvider.get());
    }

    public static Factory<LocationProcessor> create(Provider<DatabaseGpsPointProcessor> gpsPointProcessorProvider) {
        return new LocationProcessor_Factory(gpsPointProcessorProvider);
    }
}
