/*
 * Holds auto-accept filter options as two XML attributes, GivingTime and DiscardCancelMessage.
 * Because both are primitives, they are always written, as 0 and false when unset.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Attribute;

public class TAutoAcceptFilterOptions {
    @Attribute(name = "GivingTime", required = false) public int givingTime;
    @Attribute(name = "DiscardCancelMessage", required = false) public boolean discardCancelMessage;

    public void setDiscardCancelMessage(boolean discardCancelMessage) {
        this.discardCancelMessage = discardCancelMessage;
    }

    public void setGivingTime(int givingTime) {
        this.givingTime = givingTime;
    }
}
