package dlux.com.evos.storage.model;

import c.c.c.z.a_2;
import c.c.c.z.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings for one group, keyed by groupId. Each criterion lives in its own details object with
 * its own enabled flag.
 */
public class ExtendedFilterItem extends AbstractStorageItem<Integer> {

    /**
     * Every criterion subclass inherits isEnabled, which starts false until setIsEnabled(true) is
     * called.
     */
    public abstract static class AbstractExtendedFilterDetails implements Serializable {

        @a_2(serialize = false, deserialize = false)
        public String summary;

        @a_2(serialize = true, deserialize = true)
        @c_2("isEnabled")
        public boolean isEnabled = false;

        public String getSummary() { return summary; }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setIsEnabled(final boolean pIsEnabled) {
            isEnabled = pIsEnabled;
        }

        public void setSummary(final String pSummary) {
            summary = pSummary;
        }
    }

    /**
     * Both patterns start null and nothing here checks that either is set before use.
     */
    public static class AddressPattern extends AbstractExtendedFilterDetails {

        @a_2(serialize = true, deserialize = true)
        @c_2("patternFrom")
        public String patternFrom;

        @a_2(serialize = true, deserialize = true)
        @c_2("patternTo")
        public String patternTo;

        public String getPatternFrom() {
            return patternFrom;
        }

        public String getPatternTo() {
            return patternTo;
        }

        public void setPatternFrom(final String pPatternFrom) {
            patternFrom = pPatternFrom;
        }

        public void setPatternTo(final String pPatternTo) {
            patternTo = pPatternTo;
        }
    }

    public static class PaymentType extends AbstractExtendedFilterDetails {

        /**
         * Starts null, so a freshly built criterion has no payment type chosen until
         * setPaymentType is called.
         */
        public enum PaymentTypeEnum {
            @a_2(serialize = true, deserialize = true)
            @c_2("cash")
            CASH,
            @a_2(serialize = true, deserialize = true)
            @c_2("cashless")
            CASHLESS,
        }

        @a_2(serialize = true, deserialize = true)
        @c_2("paymentType")
        public PaymentTypeEnum paymentType;

        public PaymentTypeEnum getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(final PaymentTypeEnum pOrderType) {
            paymentType = pOrderType;
        }
    }

    public static class OrderType extends AbstractExtendedFilterDetails {

        /**
         * Starts null, like paymentType, until setOrderType is called.
         */
        public enum OrderTypeEnum {
            @a_2(serialize = true, deserialize = true)
            @c_2("hot")
            HOT_ORDERS,
            @a_2(serialize = true, deserialize = true)
            @c_2("cold")
            COLD_ORDERS,
        }

        @a_2(serialize = true, deserialize = true)
        @c_2("orderType")
        public OrderTypeEnum orderType;

        public OrderTypeEnum getOrderType() {
            return orderType;
        }

        public void setOrderType(final OrderTypeEnum pOrderType) {
            orderType = pOrderType;
        }
    }

    /**
     * All four values default to 0f. The setters apply no range check, so negative or NaN values
     * are kept as given.
     */
    public static class Tariff extends AbstractExtendedFilterDetails {

        @a_2(serialize = true, deserialize = true)
        @c_2("minimalCost")
        public float minimalCost;

        @a_2(serialize = true, deserialize = true)
        @c_2("kmInMinimalCost")
        public float kmInMinimalCost;

        @a_2(serialize = true, deserialize = true)
        @c_2("tariffForOneKm")
        public float tariffForOneKm;

        @a_2(serialize = true, deserialize = true)
        @c_2("minimalCostPerKmOutOfCity")
        public float minimalCostPerKmOutOfCity;

        public float getKmInMinimalCost() {
            return kmInMinimalCost;
        }

        public float getMinimalCost() {
            return minimalCost;
        }

        public float getMinimalCostPerKmOutOfCity() {
            return minimalCostPerKmOutOfCity;
        }

        public float getTariffForOneKm() {
            return tariffForOneKm;
        }

        public void setKmInMinimalCost(final float pKmInMinimalCost) {
            kmInMinimalCost = pKmInMinimalCost;
        }

        public void setMinimalCost(final float pMinimalCost) {
            minimalCost = pMinimalCost;
        }

        public void setMinimalCostPerKmOutOfCity(final float pMinimalCostPerKmOutOfCity) {
            minimalCostPerKmOutOfCity = pMinimalCostPerKmOutOfCity;
        }

        public void setTariffForOneKm(final float pTariffForOneKm) {
            tariffForOneKm = pTariffForOneKm;
        }
    }

    /**
     * The name list is final and returned live, so it is edited through the getter; duplicate
     * names are not rejected. Both flags default to false.
     */
    public static class Sectors extends AbstractExtendedFilterDetails {

        @a_2(serialize = true, deserialize = true)
        @c_2("enabledSectorNames")
        public final ArrayList<String> enabledSectorNames = new ArrayList<String>();

        @a_2(serialize = true, deserialize = true)
        @c_2("isNeighborSectorsEnabled")
        public boolean isNeighborSectorsEnabled = false;

        @a_2(serialize = true, deserialize = true)
        @c_2("isOrdersWithoutSectorEnabled")
        public boolean isOrdersWithoutSectorEnabled = false;

        public ArrayList<String> getEnabledSectorNames() {
            return enabledSectorNames;
        }

        public boolean isNeighborSectorsEnabled() {
            return isNeighborSectorsEnabled;
        }

        public boolean isOrdersWithoutSectorEnabled() {
            return isOrdersWithoutSectorEnabled;
        }

        public void setIsNeighborSectorsEnabled(final boolean pIsNeighborSectorsEnabled) {
            isNeighborSectorsEnabled = pIsNeighborSectorsEnabled;
        }

        public void setIsOrdersWithoutSectorEnabled(final boolean pIsOrdersWithoutSectorEnabled) {
            isOrdersWithoutSectorEnabled = pIsOrdersWithoutSectorEnabled;
        }
    }

    /**
     * The radius defaults to 0f and the setter accepts any value, including a negative one.
     */
    public static class DeliveryRadius extends AbstractExtendedFilterDetails {

        @a_2(serialize = true, deserialize = true)
        @c_2("radius")
        public float radius;

        public float getRadius() {
            return radius;
        }

        public void setRadius(final float pRadius) {
            radius = pRadius;
        }
    }

    @a_2(serialize = false, deserialize = false)
    public String summary;

    /**
     * Source and destination use separate Sectors instances, so changing one never affects the
     * other.
     */
    @a_2(serialize = true, deserialize = true)
    @c_2("destinationSectorsInfo")
    public final Sectors destinationSectors = new Sectors();

    /**
     * Fixed at construction; getKey returns it.
     */
    @a_2(serialize = true, deserialize = true)
    @c_2("groupId")
    public final int groupId;

    @a_2(serialize = true, deserialize = true)
    @c_2("groupName")
    public String groupName;

    @a_2(serialize = true, deserialize = true)
    @c_2("orderTypeInfo")
    public final OrderType orderType = new OrderType();

    @a_2(serialize = true, deserialize = true)
    @c_2("paymentTypeInfo")
    public final PaymentType paymentType = new PaymentType();

    @a_2(serialize = true, deserialize = true)
    @c_2("addressPatternInfo")
    public final AddressPattern addressPattern = new AddressPattern();

    /**
     * Unlike its sibling criteria this field is neither final nor initialized, so it may be null.
     * Read it through getDeliveryRadius.
     */
    @a_2(serialize = true, deserialize = true)
    @c_2("maxRadius")
    public DeliveryRadius deliveryRadius;

    @a_2(serialize = true, deserialize = true)
    @c_2("sourceSectorsInfo")
    public final Sectors sourceSectors = new Sectors();

    @a_2(serialize = true, deserialize = true)
    @c_2("tariffInfo")
    public final Tariff tariff = new Tariff();

    /**
     * Both flags default to false.
     */
    @a_2(serialize = true, deserialize = true)
    public boolean isAutotakeEnabled = false;

    @a_2(serialize = true, deserialize = true)
    public boolean isExtendedFilterEnabled = false;

    public ExtendedFilterItem(final int pGroupId) {
        groupId = pGroupId;
    }

    public AddressPattern getAddressPattern() {
        return addressPattern;
    }

    public DeliveryRadius getDeliveryRadius() {
        // Created on first access so callers never get null. This getter therefore modifies the
        // item.
        if (deliveryRadius == null) {
            deliveryRadius = new DeliveryRadius();
        }
        return deliveryRadius;
    }

    public Sectors getDestinationSectors() {
        return destinationSectors;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public Sectors getSourceSectors() {
        return sourceSectors;
    }

    public String getSummary() {
        return summary;
    }

    public Tariff getTariff() {
        return tariff;
    }

    public boolean isAutotakeEnabled() {
        return isAutotakeEnabled;
    }

    public boolean isExtendedFilterEnabled() {
        return isExtendedFilterEnabled;
    }

    public void setGroupName(final String pGroupName) {
        groupName = pGroupName;
    }

    public void setIsAutotakeEnabled(final boolean pIsAutotakeEnabled) {
        isAutotakeEnabled = pIsAutotakeEnabled;
    }

    public void setIsExtendedFilterEnabled(final boolean pIsExtendedFilterEnabled) {
        isExtendedFilterEnabled = pIsExtendedFilterEnabled;
    }

    public void setSummary(final String pSummary) {
        summary = pSummary;
    }

    @Override
    public Integer getKey() {
        // Autoboxes groupId, so two items built for the same group share a key.
        return groupId;
    }
}
