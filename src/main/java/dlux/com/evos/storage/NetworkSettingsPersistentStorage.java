package dlux.com.evos.storage;

import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.storage.observables.DataSubjects;

import l.h_2;

/**
 * Unlike the other storages, the observer comes from NetService's transient storage. The
 * DataSubjects argument is ignored.
 */
public class NetworkSettingsPersistentStorage extends AbstractPersistentStorage<NetworkSettings> {

    @Override
    public h_2<NetworkSettings> getObserver(DataSubjects dataSubjects) {
        return NetService.getTransientStorage().getNetworkSettingsObserver();
    }

    @Override
    public NetworkSettings deserialize(String value) {
        return gson.a(value, NetworkSettings.class);
    }

    @Override
    public String serialize(NetworkSettings value) {
        return gson.a(value);
    }

    @Override
    public String getGlobalKey() {
        return GLOBAL_KEY;
    }

    private static final String GLOBAL_KEY = "networkSettings";
}
