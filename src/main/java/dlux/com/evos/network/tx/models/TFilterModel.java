/*
 * The shared filter payload sent as packet 60, with no fields of its own.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Root;

@Root(name = "D")
public class TFilterModel extends TAbstractFilterModel {
    public TFilterModel() {
        super(60);
    }
}
