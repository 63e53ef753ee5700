package dlux.com.evos.google_map.memory;

import di.internal.b_2;

import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;
import dlux.com.evos.storage.IPreferencesManager;

import h.a.a_2;

/**
 * Builds a fresh instance on every get(). Dependencies are requested from the providers at that
 * moment, not when the factory is created.
 */
public final class GsonMemoryCommunicatorInjectable_Factory implements b_2<GsonMemoryCommunicatorInjectable> {
    public final a_2<ISharedPreferencesProvider> providerProvider;

    public final a_2<IPreferencesManager> preferencesManagerProvider;

    public GsonMemoryCommunicatorInjectable_Factory(
            a_2<ISharedPreferencesProvider> providerProvider,
            a_2<IPreferencesManager> preferencesManagerProvider) {
        this.providerProvider = providerProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    @Override
    public GsonMemoryCommunicatorInjectable get() {
        return new GsonMemoryCommunicatorInjectable(
                providerProvider.get(), preferencesManagerProvider.get());
    }

    /**
     * Equivalent to the constructor. Nothing is cached.
     */
    public static b_2<GsonMemoryCommunicatorInjectable> create(
            a_2<ISharedPreferencesProvider> providerProvider,
            a_2<IPreferencesManager> preferencesManagerProvider) {
        return new GsonMemoryCommunicatorInjectable_Factory(providerProvider, preferencesManagerProvider);
    }
}
