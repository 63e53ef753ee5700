/*
 * Connection settings stored as JSON through Gson. @Expose with both directions keeps every field
 * even when Gson excludes fields that lack the annotation.
 */
package dlux.com.evos.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Настройки соединения, необходимые для подключения к серверу.
 */

public class NetworkSettings {

    /**
     * Index into ipAddresses. NetworkUtils advances it past empty entries, wrapping to 0.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("currentIPIndex")
    public int currentIPIndex;

    /**
     * Defaults to an empty array, so a new instance counts as having no addresses and fails the
     * fully-filled check.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("ipAddresses")
    public String[] ipAddresses = new String[0];

    /**
     * Counts as filled only when greater than 0.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("login")
    public int login;

    @Expose(deserialize = true, serialize = true)
    @SerializedName("password")
    public String password;

    /**
     * Accepted by the fully-filled check only from 1 to 65534.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("port")
    public int port;

    public int getCurrentIPIndex() {
        return currentIPIndex;
    }

    public String[] getIpAddresses() {
        return ipAddresses;
    }

    public int getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public void setCurrentIPIndex(int currentIPIndex) {
        this.currentIPIndex = currentIPIndex;
    }


    public void setIpAddresses(String[] IPAddresses) {
        this.ipAddresses = IPAddresses;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
