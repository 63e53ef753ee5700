/*
 * Rebuilds a NetworkSettings object from separate legacy entries read through MemoryCommunicator
 * under fixed names; the key argument is not used.
 */
package dlux.com.evos.storage.legacy.readers;

import android.text.TextUtils;

import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.NetworkSettings;

public class NetworkSettingsReaderV0 extends AbstractReaderV0<NetworkSettings> {

    @Override
    public NetworkSettings load(String key) {
        NetworkSettings settings = new NetworkSettings();

        /** miss a default value */
        String[] ips = new String[3];
        // Reads "ip1" to "ip3" into slots 0 to 2; a missing or empty entry leaves its slot null.
        for (int i = 1; i < 4; i++) {
            String ip = MemoryCommunicator.getString("ip" + i);
            if (!TextUtils.isEmpty(ip)) {
                ips[i - 1] = ip;
            }
        }

        settings.setIpAddresses(ips);
        // The stored index counts from one, so a stored 2 becomes 1, and a missing entry (default
        // 0) becomes -1.
        settings.setCurrentIPIndex(MemoryCommunicator.getInt("currentIP", 0) - 1);
        settings.setPort(MemoryCommunicator.getInt("port", 0));
        settings.setLogin(MemoryCommunicator.getInt("login", 0));
        settings.setPassword(MemoryCommunicator.getString("password"));

        return settings;
    }
}
