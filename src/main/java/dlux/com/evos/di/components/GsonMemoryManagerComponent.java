/*
 * Exposes the shared-preferences provider, the preferences manager and a Gson memory communicator
 * as getters for callers to fetch from a component.
 */
package dlux.com.evos.di.components;

import dlux.com.evos.google_map.memory.GsonMemoryCommunicatorInjectable;
import dlux.com.evos.memory.interfaces.ISharedPreferencesProvider;
import dlux.com.evos.storage.PreferencesManager;

public interface GsonMemoryManagerComponent {
    ISharedPreferencesProvider getSharedPreferencesProvider();

    PreferencesManager getPreferencesManager();

    GsonMemoryCommunicatorInjectable getGsonMemoryCommunicator();
}
