package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TAcceptMandatoryOrderModel extends TBaseModel {

    /**
     * Primitive ints are never null, so G and N are written even when unset, as 0; only
     * StartAddress can be omitted, by leaving it null.
     */
    @Element(name = "G", required = false)
    @Path("I")
    public int arrivalTime;

    @Element(name = "N", required = false)
    @Path("I")
    public int orderID;

    @Element(name = "StartAddress", required = false)
    @Path("I")
    public String startAddress;

    public TAcceptMandatoryOrderModel() {
        super(9);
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
