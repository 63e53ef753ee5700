/*
 * Reads network settings stored as one JSON string under the given key, using the inherited Gson
 * instance.
 */
package dlux.com.evos.storage.legacy.readers;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.NetworkSettings;

public class NetworkSettingsReaderV1 extends AbstractReaderV1<NetworkSettings> {

    @Override
    public NetworkSettings load(String key) {
        return gson.fromJson(MemoryCommunicator.getString(key), NetworkSettings.class);
    }
}
