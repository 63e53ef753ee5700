/*
 * Outgoing packet 23 for an action on an order, with arrival time, order number and start address
 * under I.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TEtherOrderActionModel extends TBaseModel {

    @Element(name = "G", required = false)
    @Path("I")
    public int arrivalTime;

    /**
     * A boxed Integer, unlike arrivalTime, so N is left out until setOrderID is called, while G is
     * written as 0 when unset.
     */
    @Element(name = "N", required = false)
    @Path("I")
    public Integer orderID;

    @Element(name = "StartAddress", required = false)
    @Path("I")
    public String startAddress;

    public TEtherOrderActionModel() {
        super(23);
    }


    public void setArrivalTime(int arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }
}
