/*
 * Device details nested in the login packet. Only IMEI is optional, so a null IMEI is omitted,
 * while the other three elements must be set.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class TLoginResponsePhoneInfo {
    @Element(name = "IMEI", required = false) public String imei;
    /**
     * Written as Firmware, although the builder fills it with the model and brand joined by a
     * space.
     */
    @Element(name = "Firmware") public String modelName;
    @Element(name = "NetworkOperator") public String networkOperator;
    @Element(name = "VersionSDK") public int sdkVersion;

    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
