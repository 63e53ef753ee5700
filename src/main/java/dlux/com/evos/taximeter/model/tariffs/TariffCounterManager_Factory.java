package dlux.com.evos.taximeter.model.tariffs;

import di.internal.b_2;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;

import h.a.a_2;

/**
 * Builds a new TariffCounterManager on every get(), taking a fresh value from each provider;
 * nothing is cached here.
 */
public final class TariffCounterManager_Factory implements b_2<TariffCounterManager> {
    public final a_2<TariffManager> tariffManagerProvider;
    public final a_2<IGsonMemoryCommunicator> communicatorProvider;

    public TariffCounterManager_Factory(a_2<TariffManager> tariffManagerProvider, a_2<IGsonMemoryCommunicator> communicatorProvider) {
        this.tariffManagerProvider = tariffManagerProvider;
        this.communicatorProvider = communicatorProvider;
    }

    @Override
    public TariffCounterManager get() {
        return new TariffCounterManager(tariffManagerProvider.get(), communicatorProvider.get());
    }

    public static b_2<TariffCounterManager> create(a_2<TariffManager> tariffManagerProvider, a_2<IGsonMemoryCommunicator> communicatorProvider) {
        return new TariffCounterManager_Factory(tariffManagerProvider, communicatorProvider);
    }
}
