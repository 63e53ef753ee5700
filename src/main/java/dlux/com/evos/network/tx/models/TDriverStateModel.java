/*
 * Outgoing packet 91 that reports a driver state as the string NewState under I.
 */
package dlux.com.evos.network.tx.models;

import dlux.com.evos.network.tx.models.inner.TDriverState;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TDriverStateModel extends TBaseModel {
    @Element(name = "NewState")
    @Path("I")
    public String state;

    public TDriverStateModel() {
        super(91);
    }

    /**
     * Stores the string returned by getPacketValue rather than the TDriverState itself; passing
     * null throws NullPointerException.
     */
    public void setState(TDriverState state) {
        this.state = state.getPacketValue();
    }
}
