/*
 * Payment type for extended filter blocks, carrying the literal CashType text "Cash" or
 * "Cashless".
 */
package dlux.com.evos.network.tx.models.inner;

public enum TExtendedFilterPaymentType {
    CASH("Cash"), CASHLESS("Cashless");

    public final String packetValue;

    TExtendedFilterPaymentType(String packetValue) {
        this.packetValue = packetValue;
    }

    public String getPacketValue() {
        return packetValue;
    }
}
