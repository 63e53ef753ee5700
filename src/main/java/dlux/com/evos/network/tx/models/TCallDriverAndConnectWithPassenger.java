/*
 * Outgoing packet 31 with a single required order number N under I.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TCallDriverAndConnectWithPassenger extends TBaseModel {

    /**
     * An int is never null, so N is written as 0 when setOrderID has not been called.
     */
    @Element(name = "N")
    @Path("I")
    public int orderID;

    public TCallDriverAndConnectWithPassenger() {
        super(31);
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }
}
