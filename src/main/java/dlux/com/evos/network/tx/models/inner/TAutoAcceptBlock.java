/*
 * Describes one rule block of an auto-accept filter as an XML element: address masks, source and
 * destination sectors, a tariff, payment and arrival types, and a distance. Every child is
 * optional, so a field left null is omitted from the output. The enum setters turn typed choices
 * into the strings the packet expects.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Element;

public class TAutoAcceptBlock {
    @Element(name = "SrcStreetObjMask", required = false) public String sourceAddressPattern;
    @Element(name = "DstStreetObjMask", required = false) public String destinationAddressPattern;
    @Element(name = "SrcSectors", required = false) public TAutoAcceptSectors sourceSectors;
    @Element(name = "DstSectors", required = false) public TAutoAcceptSectors destinationSectors;
    @Element(name = "Tariff", required = false) public TAutoAcceptTariff tariff;
    @Element(name = "CashType", required = false) public String paymentType;
    @Element(name = "ArrivalTimeType", required = false) public String orderType;
    /**
     * The distance is a boxed Integer rather than an int, so an unset distance stays null and is
     * omitted instead of being written as 0.
     */
    @Element(name = "Distance", required = false) public Integer distance;

    public void setDestinationAddressPattern(String destinationAddressPattern) {
        this.destinationAddressPattern = destinationAddressPattern;
    }

    public void setDestinationSectors(TAutoAcceptSectors destinationSectors) {
        this.destinationSectors = destinationSectors;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * Stores the enum's packet text, not its name: HOT becomes "Hot" and COLD becomes "Prior". A
     * null argument, or any constant that reaches the default branch, clears the element.
     */
    public void setOrderType(TAutoAcceptFilterOrderType orderType) {
        if (orderType == null) {
            this.orderType = null;
        } else {
            switch (orderType) {
                case HOT:
                    this.orderType = TAutoAcceptFilterOrderType.HOT.getPacketValue();
                    break;
                case COLD:
                    this.orderType = TAutoAcceptFilterOrderType.COLD.getPacketValue();
                    break;
                default:
                    this.orderType = null;
            }
        }
    }

    /**
     * Payment uses the same mapping: CASH gives "Cash" and CASHLESS gives "Cashless". A null
     * argument removes the CashType element.
     */
    public void setPaymentType(TAutoAcceptFilterPaymentType paymentType) {
        if (paymentType == null) {
            this.paymentType = null;
        } else {
            switch (paymentType) {
                case CASH:
                    this.paymentType = TAutoAcceptFilterPaymentType.CASH.getPacketValue();
                    break;
                case CASHLESS:
                    this.paymentType = TAutoAcceptFilterPaymentType.CASHLESS.getPacketValue();
                    break;
                default:
                    this.paymentType = null;
            }
        }
    }

    public void setSourceAddressPattern(String sourceAddressPattern) {
        this.sourceAddressPattern = sourceAddressPattern;
    }

    public void setSourceSectors(TAutoAcceptSectors sourceSectors) {
        this.sourceSectors = sourceSectors;
    }

    public void setTariff(TAutoAcceptTariff tariff) {
        this.tariff = tariff;
    }
}
