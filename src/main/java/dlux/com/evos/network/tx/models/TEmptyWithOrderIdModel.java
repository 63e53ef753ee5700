/*
 * Base-header packet with a required Param element holding the order id; several order actions
 * extend it.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TEmptyWithOrderIdModel extends TEmptyModel {

    @Element(name = "Param")
    @Path("I")
    public TOrderNumberModel orderId;

    public TEmptyWithOrderIdModel(int packetNumber, int orderId) {
        super(packetNumber);
        setOrderId(orderId);
    }

    /**
     * Wraps the id in TOrderNumberModel, so it is written as the OrderNo attribute of Param; for
     * example, 42 becomes OrderNo="42".
     */
    private void setOrderId(int orderId) {
        this.orderId = new TOrderNumberModel(orderId);
    }
}
