package dlux.com.evos.network.tx.models;

import dlux.com.evos.network.tx.models.inner.TLoginResponsePhoneInfo;
import dlux.com.evos.network.tx.models.inner.TLoginResponseTariffsCalculator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TLoginResponseModel extends TAbstractFilterModel {

    /**
     * L is an int and P a String, so the login is sent as a number and the password as text.
     */
    @Element(name = "L")
    @Path("I")
    public int login;

    @Element(name = "P")
    @Path("I")
    public String password;

    /**
     * This T sits inside I, so it does not clash with the root-level packet number T; being static
     * and final, it is the same for every instance and has no setter.
     */
    @Element(name = "T")
    @Path("I")
    public static final String android = "Android";

    @Element(name = "V")
    @Path("I")
    public String versionName;

    @Element(name = "IP")
    @Path("I")
    public String ipPort;

    @Element(name = "NewState")
    @Path("I")
    public String newState;

    /**
     * Preset to 1, so SR is sent with that value unless setRequiredInfoType changes it.
     */
    @Element(name = "SR")
    @Path("I")
    public int requiredInfoType = 1;

    @Element(name = "PM")
    @Path("I")
    public TLoginResponsePhoneInfo phoneInfo;

    @Element(name = "TariffsCalculator")
    @Path("I")
    public TLoginResponseTariffsCalculator tariffsCalculator;

    @Element(name = "SH")
    @Path("I")
    public String sectorsHash;

    @Element(name = "SupportedFunctions")
    @Path("I")
    public String supportedFunctions;

    public TLoginResponseModel() {
        super(2);
    }


    public void setIpPort(String ipPort) {
        this.ipPort = ipPort;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public void setNewState(String newState) {
        this.newState = newState;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneInfo(TLoginResponsePhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setRequiredInfoType(int requiredInfoType) {
        this.requiredInfoType = requiredInfoType;
    }

    public void setSectorsHash(String sectorsHash) {
        this.sectorsHash = sectorsHash;
    }

    public void setSupportedFunctions(String supportedFunctions) {
        this.supportedFunctions = supportedFunctions;
    }

    public void setTariffsCalculator(TLoginResponseTariffsCalculator tariffsCalculator) {
        this.tariffsCalculator = tariffsCalculator;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
