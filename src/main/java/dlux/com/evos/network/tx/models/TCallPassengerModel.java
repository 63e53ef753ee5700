/*
 * Outgoing packet 16 carrying the order id as a Param element, plus an optional start address.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TCallPassengerModel extends TEmptyWithOrderIdModel {
    @Element(name = "StartAddress", required = false)
    @Path("I")
    public String startAddress;

    /**
     * The address may be null; that leaves StartAddress out of the XML, and setStartAddress can
     * supply it later.
     */
    public TCallPassengerModel(int orderId, String startAddress) {
        super(16, orderId);
        this.startAddress = startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }
}
