/*
 * Event holding a version string and a URL string. Its fields are public and not final, so any
 * holder can change them after construction.
 */
package dlux.com.evos.eventbus.network.received;

public class RNewVersionAvailable {

    public String newVersion;
    public String newVersionUrl;

    public RNewVersionAvailable(String newVersion, String newVersionUrl) {
        this.newVersion = newVersion;
        this.newVersionUrl = newVersionUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }
}
