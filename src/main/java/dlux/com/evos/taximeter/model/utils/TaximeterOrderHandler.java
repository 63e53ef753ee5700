/*
 * Keeps one taximeter order in key-value memory, through a Gson-backed communicator, under a
 * single fixed key. Creating an order, setting its status or setting its finish data each changes
 * the object and then rewrites the stored copy. Clear empties the object and deletes the key.
 * Reading back gives the stored order, or a fresh empty one.
 */
package dlux.com.evos.taximeter.model.utils;

import dlux.com.evos.google_map.memory.IGsonMemoryCommunicator;
import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;
import dlux.com.evos.taximeter.model.implementations.ITaximeterOrder;
import dlux.com.evos.taximeter.model.implementations.TaximeterOrder;

public class TaximeterOrderHandler implements ITaximeterOrderHandler {

    public IGsonMemoryCommunicator gsonMemoryCommunicator;

    public TaximeterOrderHandler(IGsonMemoryCommunicator gsonMemoryCommunicator) {
        this.gsonMemoryCommunicator = gsonMemoryCommunicator;
    }

    private void save(ITaximeterOrder taximeterOrder) {
        // Each save overwrites the previous value, so storage holds at most one order at a time.
        gsonMemoryCommunicator.set("COMMON__TAXIMETER_ORDER_INFO", taximeterOrder);
    }

    /**
     * The casts here and below need the concrete TaximeterOrder; any other implementation throws
     * ClassCastException.
     */
    @Override
    public void clear(ITaximeterOrder taximeterOrder) {
        ((TaximeterOrder) taximeterOrder).clear();
        gsonMemoryCommunicator.remove("COMMON__TAXIMETER_ORDER_INFO");
    }

    @Override
    public ITaximeterOrder getNewOrder(int tariffType, String tariffName) {
        ITaximeterOrder taximeterOrder = new TaximeterOrder(tariffType, tariffName);
        save(taximeterOrder);
        return taximeterOrder;
    }

    @Override
    public ITaximeterOrder getSavedOrder() {
        TaximeterOrder iTaximeterOrder = gsonMemoryCommunicator.get("COMMON__TAXIMETER_ORDER_INFO", TaximeterOrder.class);
        // When nothing is stored, a new empty order is returned without being saved, so callers
        // never get null.
        return iTaximeterOrder == null ? new TaximeterOrder() : iTaximeterOrder;
    }

    @Override
    public void setOrderFinishData(ITaximeterOrder taximeterOrder, TTaximeterStopModelParameters tTaximeterStopModelParameters) {
        ((TaximeterOrder) taximeterOrder).setOrderFinishData(tTaximeterStopModelParameters);
        save(taximeterOrder);
    }

    @Override
    public void setStatus(ITaximeterOrder taximeterOrder, ITaximeterOrder.Status status) {
        ((TaximeterOrder) taximeterOrder).setStatus(status);
        save(taximeterOrder);
    }
}
