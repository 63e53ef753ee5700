/*
 * Adds an order id, written as a Param element, to the action-code packet.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TDynamicMenuItemWithOrderIdModel extends TDynamicMenuItemCallModel {

    @Element(name = "Param")
    @Path("I")
    public TOrderNumberModel orderId;

    /**
     * Implicitly calls the parent's no-argument constructor, so the packet number is 28 here as
     * well; the id is fixed because its setter is private.
     */
    public TDynamicMenuItemWithOrderIdModel(int orderId) {
        setOrderId(orderId);
    }

    private void setOrderId(int orderId) {
        this.orderId = new TOrderNumberModel(orderId);
    }
}
