/*
 * Arrival choices for auto-accept blocks: HOT is sent as "Hot" and COLD as "Prior".
 * TAutoAcceptBlock stores these strings.
 */
package dlux.com.evos.network.tx.models.inner;

public enum TAutoAcceptFilterOrderType {
    HOT("Hot"), COLD("Prior");

    public final String packetValue;

    TAutoAcceptFilterOrderType(String packetValue) {
        this.packetValue = packetValue;
    }

    public String getPacketValue() {
        return packetValue;
    }
}
