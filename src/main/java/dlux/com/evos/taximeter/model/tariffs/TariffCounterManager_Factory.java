/*
 * Dagger factory that builds a TariffCounterManager from two providers.
 */
package dlux.com.evos.taximeter.model.tariffs;

import dagger.internal.Factory;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;

import javax.inject.Provider;

public final class TariffCounterManager_Factory implements Factory<TariffCounterManager> {
    public final Provider<TariffManager> tariffManagerProvider;
    public final Provider<IGsonMemoryCommunicator> communicatorProvider;

    public TariffCounterManager_Factory(Provider<TariffManager> tariffManagerProvider, Provider<IGsonMemoryCommunicator> communicatorProvider) {
        this.tariffManagerProvider = tariffManagerProvider;
        this.communicatorProvider = communicatorProvider;
    }

    @Override
    public TariffCounterManager get() {
        return new TariffCounterManager(tariffManagerProvider.get(), communicatorProvider.get());
    }

    /**
     * Static entry point that only wraps the providers; nothing is resolved until get is called.
     */
    public static Factory<TariffCounterManager> create(Provider<TariffManager> tariffManagerProvider, Provider<IGsonMemoryCommunicator> communicatorProvider) {
        return new TariffCounterManager_Factory(tariffManagerProvider, communicatorProvider);
    }
}
