/*
 * Outgoing packet 32 that sends a text message, with the addressee login as N and the text as T
 * under I.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TMessageModel extends TBaseModel {
    @Element(name = "N")
    @Path("I")
    public String addresseeLogin;

    @Element(name = "T")
    @Path("I")
    public String message;

    public TMessageModel() {
        super(32);
    }

    public void setAddresseeLogin(String addresseeLogin) {
        this.addresseeLogin = addresseeLogin;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
