/*
 * Outgoing packet 12 that names a sector as the element T under I.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TStandInSectorModel extends TBaseModel {

    /**
     * Nested under I, so it is distinct from the root-level T that holds the packet number.
     */
    @Element(name = "T")
    @Path("I")
    public String sectorName;

    public TStandInSectorModel() {
        super(12);
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }
}
