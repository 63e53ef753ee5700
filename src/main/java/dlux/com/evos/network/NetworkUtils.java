/*
 * Helpers that check, rotate and persist NetworkSettings. load and save each create a new
 * NetworkSettingsPersistentStorage.
 */
package dlux.com.evos.network;

import android.text.TextUtils;

import dlux.com.evos.storage.NetworkSettingsPersistentStorage;

public class NetworkUtils {

    public static boolean areNetworkSettingsFullyFilled(NetworkSettings networkSettings) {
        // TextUtils.isEmpty treats null as empty, so a null password or null address counts as not
        // filled.
        return networkSettings.getPort() > 0 && networkSettings.getPort() < 65535
                && isAtLeastOneIPAddressFilled(networkSettings)
                && networkSettings.getLogin() > 0
                && !TextUtils.isEmpty(networkSettings.getPassword());
    }

    public static String getCurrentIP(NetworkSettings networkSettings) {

        return networkSettings.getIpAddresses()[networkSettings.getCurrentIPIndex()];
    }

    public static int getIPAddressesCount(NetworkSettings networkSettings) {
        String[] IPAddresses = networkSettings.getIpAddresses();
        int count = 0;
        for (String IPAddress : IPAddresses) {
            if (!TextUtils.isEmpty(IPAddress))
                count++;
        }

        return count;
    }

    public static int getLogin(NetworkSettings networkSettings) {

        return networkSettings.getLogin();
    }

    /**
     * Walks forward from the current index at most length steps, wrapping at the end, and returns
     * the first non-empty address.
     */
    public static int getNextIPIndex(NetworkSettings networkSettings) {
        int index = networkSettings.getCurrentIPIndex();

        int whiles = 0;

        // Trace: ["a", "", ""] with current index 0 visits 1, then 2, then wraps to 0 and returns
        // 0, so the only filled address is kept. With every entry empty, the walk ends back at the
        // start index and returns it.
        do {
            index++;
            whiles++;
            if (index >= networkSettings.getIpAddresses().length) {
                index = 0;
            }

            if (!TextUtils.isEmpty(networkSettings.getIpAddresses()[index])) {
                return index;
            }
        }
        while (whiles < networkSettings.getIpAddresses().length);
        return index;
    }

    public static boolean isAtLeastOneIPAddressFilled(NetworkSettings networkSettings) {

        String[] IPAddresses = networkSettings.getIpAddresses();
        for (String IPAddress : IPAddresses) {
            if (!TextUtils.isEmpty(IPAddress))
                return true;
        }

        return false;
    }

    public static NetworkSettings load() {
        return new NetworkSettingsPersistentStorage().load();
    }

    public static void save(NetworkSettings networkSettings) {
        new NetworkSettingsPersistentStorage().write(networkSettings);
    }

    /**
     * Changes the given object in place and returns that same object, so the result can be passed
     * straight to save.
     */
    public static NetworkSettings switchToNextIP(NetworkSettings networkSettings) {
        int nextIP = getNextIPIndex(networkSettings);
        networkSettings.setCurrentIPIndex(nextIP);
        return networkSettings;
    }


}
