/*
 * Outgoing packet 10 that declines an order, with the order number and an optional start address
 * under I.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TDeclineMandatoryOrderModel extends TBaseModel {

    /**
     * An int, so N is always written, as 0 when unset, even though it is marked optional;
     * StartAddress is dropped only when null.
     */
    @Element(name = "N", required = false)
    @Path("I")
    public int orderID;

    @Element(name = "StartAddress", required = false)
    @Path("I")
    public String startAddress;

    public TDeclineMandatoryOrderModel() {
        super(10);
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }
}
