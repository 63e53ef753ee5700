/*
 * Driver availability, sent as "Free" or "Busy" through packetValue rather than the enum name.
 */
package dlux.com.evos.network.tx.models.inner;

public enum TDriverState {
    FREE("Free"),
    BUSY("Busy");

    public final String packetValue;

    TDriverState(String packetValue) {
        this.packetValue = packetValue;
    }

    public String getPacketValue() {
        return packetValue;
    }
}
