/*
 * Outgoing packet 19 with the order id in Param and an optional start address; the class is final
 * and cannot be extended.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public final class TCloseOrderModel extends TEmptyWithOrderIdModel {
    @Element(name = "StartAddress", required = false)
    @Path("I")
    public String startAddress;

    public TCloseOrderModel(int orderId, String startAddress) {
        super(19, orderId);
        // Goes through the setter, which is final, so no override can run during construction.
        setStartAddress(startAddress);
    }

    public final void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }
}
