/*
 * The tariff filter's on/off state, written into the State attribute as "Enabled" or "Disabled".
 */
package dlux.com.evos.network.tx.models.inner;

public enum TTariffsFilterStateEnum {
    ENABLED("Enabled"), DISABLED("Disabled");

    public final String packetValue;

    TTariffsFilterStateEnum(String packetValue) {
        this.packetValue = packetValue;
    }

    public String getPacketValue() {
        return packetValue;
    }
}
