/*
 * Lists when a new order is saved to the database, each option carrying an integer packetValue;
 * UNKNOWN takes Integer.MAX_VALUE, apart from 0, 1 and 2.
 */
package dlux.com.evos.storage.model;

public enum SaveNewOrderToDBOptionsEnum {
    DO_NOT_SAVE(0),
    SAVE_IMMEDIATELY(1),
    SAVE_AFTER_ACCEPTING_ORDER(2),
    UNKNOWN(Integer.MAX_VALUE);

    public final int packetValue;

    SaveNewOrderToDBOptionsEnum(int packetValue) {
        this.packetValue = packetValue;
    }

    public int getPacketValue() {
        return this.packetValue;
    }
}
