/*
 * Holder whose only content is the order id, written as an OrderNo attribute; the enclosing field
 * gives the element its name, such as Param.
 */
package dlux.com.evos.network.tx.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element
public class TOrderNumberModel {

    @Attribute(name = "OrderNo")
    public int orderId;

    public TOrderNumberModel(int orderId) {
        this.orderId = orderId;
    }
}
