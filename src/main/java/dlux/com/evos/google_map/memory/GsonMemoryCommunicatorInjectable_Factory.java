/*
 * Dagger factory that builds GsonMemoryCommunicatorInjectable from a shared-preferences provider
 * and a preferences-manager provider.
 */
package dlux.com.evos.google_map.memory;

import dagger.internal.Factory;

import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;
import dlux.com.evos.storage.IPreferencesManager;

import javax.inject.Provider;

public final class GsonMemoryCommunicatorInjectable_Factory implements Factory<GsonMemoryCommunicatorInjectable> {
    public final Provider<ISharedPreferencesProvider> providerProvider;

    public final Provider<IPreferencesManager> preferencesManagerProvider;

    public GsonMemoryCommunicatorInjectable_Factory(
            Provider<ISharedPreferencesProvider> providerProvider,
            Provider<IPreferencesManager> preferencesManagerProvider) {
        this.providerProvider = providerProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    /**
     * Asks both providers on each call and returns a new instance every time, so two calls give
     * two communicators, each with its own editor.
     */
    @Override
    public GsonMemoryCommunicatorInjectable get() {
        return new GsonMemoryCommunicatorInjectable(
                providerProvider.get(), preferencesManagerProvider.get());
    }

    /**
     * Static entry point used in place of the constructor. It only stores the providers and
     * resolves nothing until get is called.
     */
    public static Factory<GsonMemoryCommunicatorInjectable> create(
            Provider<ISharedPreferencesProvider> providerProvider,
            Provider<IPreferencesManager> preferencesManagerProvider) {
        return new GsonMemoryCommunicatorInjectable_Factory(providerProvider, preferencesManagerProvider);
    }
}
