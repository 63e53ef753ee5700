/*
 * Arrival time type for extended filter blocks: HOT is written as "Hot" and COLD as "Prior".
 */
package dlux.com.evos.network.tx.models.inner;

public enum TExtendedFilterArrivalType {
    HOT("Hot"), COLD("Prior");

    public final String packetValue;

    TExtendedFilterArrivalType(String packetValue) {
        this.packetValue = packetValue;
    }

    public String getPacketValue() {
        return packetValue;
    }
}
