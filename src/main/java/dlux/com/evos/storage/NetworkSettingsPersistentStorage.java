/*
 * Binds network settings to the shared persistent storage base as Gson JSON under the key
 * "networkSettings". Unlike the other storages here, it takes its observer from the NetService
 * transient storage and ignores the dataSubjects argument.
 */
package dlux.com.evos.storage;

import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;

import rx.Observer;

public class NetworkSettingsPersistentStorage extends AbstractPersistentStorage<NetworkSettings> {

    @Override
    public Observer<NetworkSettings> getObserver(DataSubjects dataSubjects) {
        return NetService.getTransientStorage().getNetworkSettingsObserver();
    }

    @Override
    public NetworkSettings deserialize(String value) {
        return gson.fromJson(value, NetworkSettings.class);
    }

    @Override
    public String serialize(NetworkSettings value) {
        return gson.toJson(value);
    }

    @Override
    public String getGlobalKey() {
        return GLOBAL_KEY;
    }

    private static final String GLOBAL_KEY = "networkSettings";
}
