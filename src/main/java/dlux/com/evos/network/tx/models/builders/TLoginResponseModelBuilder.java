/*
 * Assembles the login packet. build gathers the saved driver state, a filter id, credentials, a
 * fixed list of supported functions, the app version, the current address and port, the local
 * sector hash and a taximeter calculator into one TLoginResponseModel. getTelephoneInfo supplies
 * the nested device block from system services.
 */
package dlux.com.evos.network.tx.models.builders;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import dlux.com.evos.filters.FilterManager;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.network.NetworkSettings;
import dlux.com.evos.network.NetworkUtils;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.TLoginResponseModel;
import dlux.com.evos.network.tx.models.inner.TLoginResponsePhoneInfo;
import dlux.com.evos.network.tx.models.inner.TLoginResponseTariffsCalculator;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;

public class TLoginResponseModelBuilder {

    public static TLoginResponseModel build(NetworkSettings networkSettings) {
        TLoginResponseModel packet = new TLoginResponseModel();
        packet.setNewState(MemoryCommunicator.getString("DriverState"));
        packet.setFilterID(FilterManager.getIncrementedFilterId());
        packet.setLogin(networkSettings.getLogin());
        packet.setPassword(networkSettings.getPassword());
        packet.setPhoneInfo(getTelephoneInfo());
        packet.setSupportedFunctions("AA1:3;PBI:1;EAD:1");
        String appVer = Utils.getApplicationVersionName(MTCAApplication.getApplication());
        // TextUtils.isEmpty is true for both null and "", so a missing version name is sent as
        // "error".
        packet.setVersionName(TextUtils.isEmpty(appVer) ? "error" : appVer);
        // The address and port are joined with one colon into a single host:port string.
        packet.setIpPort(NetworkUtils.getCurrentIP(networkSettings)+ ":" +networkSettings.getPort());
        packet.setSectorsHash(NetService.getDataSubjects().getSectorsStorage().getLocalHashSectors());
        TLoginResponseTariffsCalculator responseTariffsCalculator = new TLoginResponseTariffsCalculator();
        // Sets the same "1, 2" value that the calculator already holds by default.
        responseTariffsCalculator.setTaximeterAlgorithms("1, 2");
        packet.setTariffsCalculator(responseTariffsCalculator);
        return packet;
    }

    public static TLoginResponsePhoneInfo getTelephoneInfo() {
        String networkOperator;
        TelephonyManager telephonyManager = (TelephonyManager)MTCAApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

        TLoginResponsePhoneInfo phoneInfo = new TLoginResponsePhoneInfo();
        phoneInfo.setSdkVersion(android.os.Build.VERSION.SDK_INT);
        phoneInfo.setModelName(Build.MODEL + " " + Build.BRAND);

        // The "Unknown" fallback applies only when no telephony service is returned; otherwise the
        // result of getNetworkOperator is stored unchanged.
        networkOperator = telephonyManager != null ? telephonyManager.getNetworkOperator() : "Unknown";
        phoneInfo.setNetworkOperator(networkOperator);

        // Without READ_PHONE_STATE the IMEI stays null and, being an optional element, is left out
        // of the XML.
        if (ContextCompat.checkSelfPermission(MTCAApplication.getApplication(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            String imei = null;
            // From API 26 the IMEI is read only when the app has carrier privileges; earlier
            // versions use getDeviceId whenever the service exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (telephonyManager != null && telephonyManager.hasCarrierPrivileges()) {
                    imei = telephonyManager.getImei();
                }
            } else {
                if (telephonyManager != null)
                    imei = telephonyManager.getDeviceId();
            }
            phoneInfo.setIMEI(imei);
        }

        return phoneInfo;
    }

}
