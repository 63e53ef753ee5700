package dlux.com.evos.network;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

/**
 * Настройки соединения, необходимые для подключения к серверу.
 */

public class NetworkSettings {

    /**
     * This is an index into ipAddresses, and nothing in this class keeps it in range.
     */
    @a_2(deserialize = true, serialize = true)
    @c_2("currentIPIndex")
    public int currentIPIndex;

    /**
     * The array may hold empty entries. The setter stores the given array itself without copying
     * it.
     */
    @a_2(deserialize = true, serialize = true)
    @c_2("ipAddresses")
    public String[] ipAddresses = new String[0];

    /**
     * The settings count as complete only with a login above zero and a non-empty password.
     */
    @a_2(deserialize = true, serialize = true)
    @c_2("login")
    public int login;

    @a_2(deserialize = true, serialize = true)
    @c_2("password")
    public String password;

    @a_2(deserialize = true, serialize = true)
    @c_2("port")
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
