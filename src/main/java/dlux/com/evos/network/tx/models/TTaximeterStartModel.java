/*
 * Outgoing packet 67 that wraps taximeter start parameters in a required StartOrder element under
 * I.
 */
package dlux.com.evos.network.tx.models;

import dlux.com.evos.network.tx.models.inner.TTaximeterStartModelParameters;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TTaximeterStartModel extends TBaseModel {

    /**
     * Required and null until setParameters is called, so the caller must set it before the model
     * is written.
     */
    @Element(name = "StartOrder")
    @Path("I")
    public TTaximeterStartModelParameters parameters;

    public TTaximeterStartModel() {
        super(67);
    }

    public void setParameters(TTaximeterStartModelParameters parameters) {
        this.parameters = parameters;
    }
}
