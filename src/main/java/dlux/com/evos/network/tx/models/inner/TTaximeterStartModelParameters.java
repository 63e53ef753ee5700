/*
 * Parameters for a taximeter start packet: the order id and the tariff type, written as two
 * required attributes.
 */
package dlux.com.evos.network.tx.models.inner;

import dlux.com.evos.network.rx.xml.processors.TaximeterStartPacketProcessor;

import org.simpleframework.xml.Attribute;

public class TTaximeterStartModelParameters {

    @Attribute(name = "Id") public int orderID;
    @Attribute(name = "Type") public String type;//TariffType

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    /**
     * Stores the tariff type's packet text; a null argument throws a NullPointerException.
     */
    public void setType(TaximeterStartPacketProcessor.TariffType type) {
        this.type = type.getPacketValue();
    }

}
