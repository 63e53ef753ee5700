/*
 * Outgoing packet 28 that sends a string action code as the required element N under I.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TDynamicMenuItemCallModel extends TBaseModel {

    /**
     * A required String, so it has to be set before the model is serialized.
     */
    @Element(name = "N")
    @Path("I")
    public String actionCode;

    public TDynamicMenuItemCallModel() {
        super(28);
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}
