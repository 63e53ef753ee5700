/*
 * Contract for creating, restoring, updating and discarding a taximeter order; the update methods
 * take the order to change and apply a status or finish data to it.
 */
package dlux.com.evos.taximeter.model.utils;

import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;
import dlux.com.evos.taximeter.model.implementations.ITaximeterOrder;

public interface ITaximeterOrderHandler {

	void clear(ITaximeterOrder taximeterOrder);

	ITaximeterOrder getNewOrder(int tariffType, String tariffName);

	ITaximeterOrder getSavedOrder();

	void setOrderFinishData(ITaximeterOrder taximeterOrder, TTaximeterStopModelParameters taximeterStopModelParameters);

	void setStatus(ITaximeterOrder taximeterOrder, ITaximeterOrder.Status status);
}
