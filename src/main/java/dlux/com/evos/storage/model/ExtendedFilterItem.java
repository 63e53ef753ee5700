/*
 * Models one extended order filter, identified by an integer group id that is also its storage
 * key. Its criteria sit in nested detail objects: source and destination sectors, order type,
 * payment type, address patterns, tariff and delivery radius. Each detail object has its own
 * enabled flag and a summary text. When Gson is set to map only @Expose fields, the summaries are
 * left out of the JSON because their annotations turn off both directions. Every detail object
 * except the radius is created with the item and kept as the same instance, while the radius is
 * created on first access.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtendedFilterItem extends AbstractStorageItem<Integer> {

    public abstract static class AbstractExtendedFilterDetails implements Serializable {

        @Expose(serialize = false, deserialize = false)
        public String summary;

        @Expose(serialize = true, deserialize = true)
        @SerializedName("isEnabled")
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
     * Holds the two address pattern strings, stored under "patternFrom" and "patternTo". Both stay
     * null until they are set, and nothing here matches them against an address.
     */
    public static class AddressPattern extends AbstractExtendedFilterDetails {

        @Expose(serialize = true, deserialize = true)
        @SerializedName("patternFrom")
        public String patternFrom;

        @Expose(serialize = true, deserialize = true)
        @SerializedName("patternTo")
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

        public enum PaymentTypeEnum {
            @Expose(serialize = true, deserialize = true)
            @SerializedName("cash")
            CASH,
            @Expose(serialize = true, deserialize = true)
            @SerializedName("cashless")
            CASHLESS,
        }

        @Expose(serialize = true, deserialize = true)
        @SerializedName("paymentType")
        public PaymentTypeEnum paymentType;

        public PaymentTypeEnum getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(final PaymentTypeEnum pOrderType) {
            paymentType = pOrderType;
        }
    }

    public static class OrderType extends AbstractExtendedFilterDetails {

        public enum OrderTypeEnum {
            @Expose(serialize = true, deserialize = true)
            @SerializedName("hot")
            HOT_ORDERS,
            @Expose(serialize = true, deserialize = true)
            @SerializedName("cold")
            COLD_ORDERS,
        }

        @Expose(serialize = true, deserialize = true)
        @SerializedName("orderType")
        public OrderTypeEnum orderType;

        public OrderTypeEnum getOrderType() {
            return orderType;
        }

        public void setOrderType(final OrderTypeEnum pOrderType) {
            orderType = pOrderType;
        }
    }

    /**
     * Holds four float tariff figures, each stored under its own field name and 0 until it is set;
     * nothing in this class combines them into a price.
     */
    public static class Tariff extends AbstractExtendedFilterDetails {

        @Expose(serialize = true, deserialize = true)
        @SerializedName("minimalCost")
        public float minimalCost;

        @Expose(serialize = true, deserialize = true)
        @SerializedName("kmInMinimalCost")
        public float kmInMinimalCost;

        @Expose(serialize = true, deserialize = true)
        @SerializedName("tariffForOneKm")
        public float tariffForOneKm;

        @Expose(serialize = true, deserialize = true)
        @SerializedName("minimalCostPerKmOutOfCity")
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
     * Describes a sector criterion: a live list of enabled sector names plus flags for
     * neighbouring sectors and for orders without a sector, both false by default. The item keeps
     * two separate instances, one for the source side and one for the destination side.
     */
    public static class Sectors extends AbstractExtendedFilterDetails {

        @Expose(serialize = true, deserialize = true)
        @SerializedName("enabledSectorNames")
        public final ArrayList<String> enabledSectorNames = new ArrayList<String>();

        @Expose(serialize = true, deserialize = true)
        @SerializedName("isNeighborSectorsEnabled")
        public boolean isNeighborSectorsEnabled = false;

        @Expose(serialize = true, deserialize = true)
        @SerializedName("isOrdersWithoutSectorEnabled")
        public boolean isOrdersWithoutSectorEnabled = false;

        /**
         * Returns the stored list itself, not a copy, so adding or removing names here changes the
         * filter that gets saved.
         */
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
     * Holds a single float radius, stored under "radius" and 0 until it is set.
     */
    public static class DeliveryRadius extends AbstractExtendedFilterDetails {

        @Expose(serialize = true, deserialize = true)
        @SerializedName("radius")
        public float radius;

        public float getRadius() {
            return radius;
        }

        public void setRadius(final float pRadius) {
            radius = pRadius;
        }
    }

    @Expose(serialize = false, deserialize = false)
    public String summary;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("destinationSectorsInfo")
    public final Sectors destinationSectors = new Sectors();

    /**
     * Fixed by the constructor and returned boxed by getKey, so two items with the same group id
     * collide as storage keys.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("groupId")
    public final int groupId;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("groupName")
    public String groupName;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("orderTypeInfo")
    public final OrderType orderType = new OrderType();

    @Expose(serialize = true, deserialize = true)
    @SerializedName("paymentTypeInfo")
    public final PaymentType paymentType = new PaymentType();

    @Expose(serialize = true, deserialize = true)
    @SerializedName("addressPatternInfo")
    public final AddressPattern addressPattern = new AddressPattern();

    /**
     * Unlike the other details, this one is neither final nor created with the item. It can stay
     * null, and Gson leaves null fields out of the JSON unless null serialization is turned on.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("maxRadius")
    public DeliveryRadius deliveryRadius;

    @Expose(serialize = true, deserialize = true)
    @SerializedName("sourceSectorsInfo")
    public final Sectors sourceSectors = new Sectors();

    @Expose(serialize = true, deserialize = true)
    @SerializedName("tariffInfo")
    public final Tariff tariff = new Tariff();

    @Expose(serialize = true, deserialize = true)
    public boolean isAutotakeEnabled = false;

    @Expose(serialize = true, deserialize = true)
    public boolean isExtendedFilterEnabled = false;

    /**
     * Only the group id comes from the caller; field initializers create every detail object
     * except the radius.
     */
    public ExtendedFilterItem(final int pGroupId) {
        groupId = pGroupId;
    }

    public AddressPattern getAddressPattern() {
        return addressPattern;
    }

    /**
     * Never returns null. The first call creates a radius with value 0 and enabled set to false,
     * then stores it, so later calls and later serialization see that same instance.
     */
    public DeliveryRadius getDeliveryRadius() {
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

    /**
     * Autoboxes groupId. For example, an item built with group id 5 returns the key 5, whatever
     * its name or criteria.
     */
    @Override
    public Integer getKey() {
        return groupId;
    }
}
