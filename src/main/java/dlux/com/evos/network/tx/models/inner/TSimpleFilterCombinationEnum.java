/*
 * Combination choices "And" and "Or", each holding its packet text in packetValue.
 */
package dlux.com.evos.network.tx.models.inner;

public enum TSimpleFilterCombinationEnum {
    AND("And"), OR("Or");

    public final String packetValue;

    TSimpleFilterCombinationEnum(String packetValue) {
        this.packetValue = packetValue;
    }

    public String getPacketValue() {
        return packetValue;
    }
}
