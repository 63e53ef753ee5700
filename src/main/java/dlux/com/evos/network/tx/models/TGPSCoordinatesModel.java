/*
 * Outgoing packet 66 that carries coordinates already formatted as one string.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TGPSCoordinatesModel extends TBaseModel {

    /**
     * This T sits inside I, so it does not clash with the root-level T that holds the packet
     * number.
     */
    @Element(name = "T")
    @Path("I")
    public String coordinatesString;

    public TGPSCoordinatesModel() {
        super(66);
    }

    public void setCoordinatesString(String coordinatesString) {
        this.coordinatesString = coordinatesString;
    }
}
