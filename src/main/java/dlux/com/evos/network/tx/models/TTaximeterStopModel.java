/*
 * Outgoing packet 69 that wraps taximeter finish parameters in a required FinishOrder element
 * under I.
 */
package dlux.com.evos.network.tx.models;

import dlux.com.evos.network.tx.models.inner.TTaximeterStopModelParameters;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "D")
public class TTaximeterStopModel extends TBaseModel {

    /**
     * Required and null until setParameters is called, so the caller must set it before the model
     * is written.
     */
    @Element(name = "FinishOrder")
    @Path("I")
    public TTaximeterStopModelParameters parameters;

    public TTaximeterStopModel() {
        super(69);
    }

    public void setParameters(TTaximeterStopModelParameters parameters) {
        this.parameters = parameters;
    }
}
