/*
 * Lists the driver choice modes, each paired with the fixed string that represents it in a packet,
 * returned by getPacketValue.
 */
package dlux.com.evos.storage.model;

public enum DriverChoicesEnum {

    ETHER_ORDER_INFO("0"),
    DRIVER_CAN_ACCEPT_OR_DECLINE("1"),
    DRIVER_CAN_CHOOSE_ARRIVAL_TIME_AND_ACCEPT_OR_DECLINE("2"),
    NO_CHOICE("3"),
    UNKNOWN("");

    public final String packetValue;

    private DriverChoicesEnum(final String pPacketValue) {
        packetValue = pPacketValue;
    }

    public String getPacketValue() {
        return packetValue;
    }
}
