/*
 * Outgoing packet 86 carrying one required string, StatusAcknowledgeId, under I; setId must supply
 * it before the model is written.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TOrderAutoAcceptStatusModel extends TBaseModel {
    @Element(name = "StatusAcknowledgeId")
    @Path("I")
    public String id;
    public TOrderAutoAcceptStatusModel() {
        super(86);
    }

    public void setId(String id) {
        this.id = id;
    }
}
