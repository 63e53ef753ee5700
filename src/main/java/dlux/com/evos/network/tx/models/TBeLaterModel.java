/*
 * Outgoing packet 21 that names an order by id in Param and gives a delay in minutes.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TBeLaterModel extends TEmptyWithOrderIdModel {
    /**
     * Required, but as an int it is written as 0 if setMinutes is never called.
     */
    @Element(name = "G")
    @Path("I")
    public int minutes;

    public TBeLaterModel(int orderId) {
        super(21, orderId);
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
