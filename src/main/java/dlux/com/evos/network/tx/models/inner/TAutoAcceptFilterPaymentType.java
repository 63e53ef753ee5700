/*
 * Payment choices for auto-accept blocks, each carrying the exact CashType text, "Cash" or
 * "Cashless".
 */
package dlux.com.evos.network.tx.models.inner;

public enum TAutoAcceptFilterPaymentType {
    CASH("Cash"), CASHLESS("Cashless");

    public final String packetValue;

    TAutoAcceptFilterPaymentType(String packetValue) {
        this.packetValue = packetValue;
    }

    public String getPacketValue() {
        return packetValue;
    }
}
