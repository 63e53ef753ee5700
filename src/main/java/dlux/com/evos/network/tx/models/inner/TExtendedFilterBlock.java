/*
 * Models one block of an extended order filter in XML, with the same child elements as the
 * auto-accept block: street masks, sector sets, tariff, cash type, arrival time type and distance.
 * All children are optional, so null fields are dropped when serialized. The enum setters store
 * packet strings rather than enum names.
 */
package dlux.com.evos.network.tx.models.inner;

import org.simpleframework.xml.Element;

public class TExtendedFilterBlock {
    @Element(name = "SrcStreetObjMask", required = false) public String sourceAddressMask;
    @Element(name = "DstStreetObjMask", required = false) public String destinationAddressMask;
    @Element(name = "SrcSectors", required = false) public TExtendedFilterSectors sourceSectors;
    @Element(name = "DstSectors", required = false) public TExtendedFilterSectors destinationSectors;
    @Element(name = "Tariff", required = false) public TExtendedFilterTariff tariff;
    @Element(name = "CashType", required = false)public String paymentType;
    @Element(name = "ArrivalTimeType", required = false) public String arrivalTimeType;
    /**
     * The distance is boxed so that an unset value is left out rather than sent as 0.
     */
    @Element(name = "Distance", required = false) public Integer distance;

    /**
     * The setter names say Pattern while the fields say Mask. Both address setters write the Mask
     * fields, which serialize as SrcStreetObjMask and DstStreetObjMask.
     */
    public void setDestinationAddressPattern(String destinationAddressMask) {
        this.destinationAddressMask = destinationAddressMask;
    }

    public void setDestinationSectors(TExtendedFilterSectors destinationSectors) {
        this.destinationSectors = destinationSectors;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * Although it is named for order type, this setter fills arrivalTimeType: HOT gives "Hot" and
     * COLD gives "Prior". A null argument clears the element.
     */
    public void setOrderType(TExtendedFilterArrivalType orderType) {
        if (orderType == null) {
            this.arrivalTimeType = null;
        } else {
            switch (orderType) {
                case HOT:
                    this.arrivalTimeType = TExtendedFilterArrivalType.HOT.getPacketValue();
                    break;
                case COLD:
                    this.arrivalTimeType = TExtendedFilterArrivalType.COLD.getPacketValue();
                    break;
                default:
                    this.arrivalTimeType = null;
            }
        }
    }

    /**
     * CASH maps to "Cash" and CASHLESS to "Cashless"; a null argument leaves CashType out.
     */
    public void setPaymentType(TExtendedFilterPaymentType paymentType) {
        if (paymentType == null) {
            this.paymentType = null;
        } else {
            switch (paymentType) {
                case CASH:
                    this.paymentType = TExtendedFilterPaymentType.CASH.getPacketValue();
                    break;
                case CASHLESS:
                    this.paymentType = TExtendedFilterPaymentType.CASHLESS.getPacketValue();
                    break;
                default:
                    this.paymentType = null;
            }
        }
    }

    public void setSourceAddressPattern(String sourceAddressMask) {
        this.sourceAddressMask = sourceAddressMask;
    }

    public void setSourceSectors(TExtendedFilterSectors sourceSectors) {
        this.sourceSectors = sourceSectors;
    }

    public void setTariff(TExtendedFilterTariff tariff) {
        this.tariff = tariff;
    }
}
