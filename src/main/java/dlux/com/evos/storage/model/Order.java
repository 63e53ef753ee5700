/*
 * Holds one taxi order as Gson reads and writes it as JSON, with its route points, its cancel
 * state and a set of tag positions derived from the description text. Fields marked Expose(false,
 * false) are runtime state that a Gson honouring Expose leaves out of the JSON. getDescription
 * builds the text the rest of the class reads: the description, or else the start address, with
 * the phone line removed once the order is canceled. The two tag-position methods search that text
 * for each GPRS tag key and store the eight results, so the stored positions reflect the text as
 * it was at the last such call.
 */
package dlux.com.evos.storage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dlux.com.evos.storage.GPRSTags;
import dlux.com.evos.util.ApplicationLocale;
import dlux.com.evos.util.StringUtils;

import java.io.Serializable;

/**
 * getKey returns number, so two orders with the same number produce equal keys.
 */
public class Order extends AbstractMessageAndOrderStorageItem {

    /**
     * One stop of the route, with latitude and longitude kept as strings; it is Serializable, so
     * an array of these can go through Java serialization as well as Gson.
     */
    public static class SavedOrderRoutePoint implements Serializable {
        
        @Expose(deserialize = true, serialize = true)
        @SerializedName("address")
        public String address;

        @Expose(deserialize = true, serialize = true)
        @SerializedName("latitude")
        public String latitude;

        @Expose(deserialize = true, serialize = true)
        @SerializedName("longitude")
        public String longitude;

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    //Property for serialization
    @Expose(deserialize = true, serialize = true)
    @SerializedName("description")
    public String description;
    /**
     * Each annotated field is stored under the name in its SerializedName string rather than the Java field
     * name (telephone is stored as "phone"), so renaming a field keeps the format but changing the
     * string does not.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("number")
    public int number;
    /**
     * Boxed so that it can be null when the JSON omits it; unboxing a null value, for example by
     * comparing it with a long, throws NullPointerException.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("reqStartTime")
    public Long reqStartTime;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("startAddress")
    public String startAddress;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("route")
    public String route;
    /**
     * getDescription uses this value, with every '+' removed, to find the line it strips from a
     * canceled order's text.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("phone")
    public String telephone;
    /**
     * Null when the JSON lacks the key; the getter returns this same array, so changing its
     * elements changes this order.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("savedOrderRoutePoints")
    public SavedOrderRoutePoint[] savedOrderRoutePoints;
    /**
     * Not written to JSON, like driverChoice, carStandingPacketProcess and the tag positions, so
     * an order read back holds the default here rather than the value it had before.
     */
    @Expose(deserialize = false, serialize = false)
    public SaveNewOrderToDBOptionsEnum whenSaveOrderToDB;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("isTaximeter")
    public boolean isTaximeter;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("carStandingNow")
    public boolean carStandingNow;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("arrivalTime")
    public int arrivalTime;
    @Expose(deserialize = true, serialize = true)
    @SerializedName("isCanceled")
    public boolean isCanceled;
    /**
     * A primitive, so it reads 0 when the JSON has no such key.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("canceledDate")
    public long canceledDate;
    /**
     * Unlike its neighbours, this field has no SerializedName.
     */
    @Expose(deserialize = true, serialize = true)
    public OrderCancelReasonEnum cancelReason;
    /**
     * Read and written under the key "defaultTimeFromDispatcher" and kept as a string.
     */
    @Expose(deserialize = true, serialize = true)
    @SerializedName("defaultTimeFromDispatcher")
    public String orderCreationTime;
    @Expose(deserialize = false, serialize = false)
    public DriverChoicesEnum driverChoice;

    @Expose(deserialize = false, serialize = false)
    public boolean carStandingPacketProcess;

    /**
     * Each holds the value StringUtils.getInArrayPositionIndex returned for one tag key against
     * the description; -1 is the value before either tag-position method has run.
     */
    @Expose(deserialize = false, serialize = false)
    public int isPreorderPosition = -1, isWagonPosition = -1, isElitePosition = -1,
            isPremiumPosition = -1, isUklonOrderPosition = -1, isRatingOrderPosition = -1,
            asterisksPosition = -1, cashlessPosition = -1;

    public int getArrivalTime() {
        return this.arrivalTime;
    }

    public int getAsterisksPosition() {
        return this.asterisksPosition;
    }

    public OrderCancelReasonEnum getCancelReason() {
        return this.cancelReason;
    }

    public long getCanceledDate() {
        return this.canceledDate;
    }

    public int getCashlessPosition() {
        return this.cashlessPosition;
    }

    /**
     * Uses description when it has at least one character, otherwise startAddress, which may
     * itself be null. Only a canceled order with a non-empty telephone loses its phone line; every
     * other case returns the chosen text unchanged.
     */
    public String getDescription() {
        String descriptionTemp;

        if (description == null || description.length() <= 0) {
            descriptionTemp = getStartAddress();
        } else {
            descriptionTemp = description;
        }

        // Example: a canceled order with description "Main St 5\nClient 380501234567" and
        // telephone "+380501234567" gives the pattern "\n.*380501234567", which removes "\nClient
        // 380501234567" and returns "Main St 5". Because "." does not match a line break, only the
        // text from a line break up to the number on that line is removed, and anything after the
        // number on that line stays.
        if (descriptionTemp == null || !isCanceled() || getTelephone() == null || getTelephone().length() <= 0)
            return descriptionTemp;

        // Canceled orders drop the line carrying the client's phone number
        return descriptionTemp
                .replaceAll("\n.*" + getTelephone().replace("+", ""), "");
    }

    public DriverChoicesEnum getDriverChoice() {
        return this.driverChoice;
    }

    public int getIsElitePosition() {
        return this.isElitePosition;
    }

    public int getIsPremiumPosition() {
        return this.isPremiumPosition;
    }

    public int getIsPreorderPosition() {
        return this.isPreorderPosition;
    }

    public int getIsRatingOrderPosition() {
        return this.isRatingOrderPosition;
    }

    public int getIsUklonOrderPosition() {
        return this.isUklonOrderPosition;
    }

    public int getIsWagonPosition() {
        return this.isWagonPosition;
    }

    public int getNumber() {
        return this.number;
    }

    public String getOrderCreationTime() {
        return this.orderCreationTime;
    }

    public Long getReqStartTime() {
        return this.reqStartTime;
    }

    public String getRoute() {
        return this.route;
    }

    public SavedOrderRoutePoint[] getSavedOrderRoutePoints() {
        return this.savedOrderRoutePoints;
    }

    public String getStartAddress() {
        return this.startAddress;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public SaveNewOrderToDBOptionsEnum getWhenSaveOrderToDB() {
        return this.whenSaveOrderToDB;
    }

    public boolean isCanceled() {
        return this.isCanceled;
    }

    public boolean isCarStandingNow() {
        return this.carStandingNow;
    }

    public boolean isCarStandingPacketProcess() {
        return this.carStandingPacketProcess;
    }

    /**
     * True only when driverChoice is ETHER_ORDER_INFO; a null driverChoice, which is its default,
     * gives false.
     */
    public boolean isEtherOrder() {
        return this.driverChoice == DriverChoicesEnum.ETHER_ORDER_INFO;
    }

    public boolean isTaximeter() {
        return this.isTaximeter;
    }

    public void setArrivalTime(int arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setAsterisksPosition(int asterisksPosition) {
        this.asterisksPosition = asterisksPosition;
    }

    public void setCancelReason(OrderCancelReasonEnum cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCanceledDate(long canceledDate) {
        this.canceledDate = canceledDate;
    }

    public void setCarStandingNow(boolean carStandingNow) {
        this.carStandingNow = carStandingNow;
    }

    public void setCarStandingPacketProcess(boolean carStandingPacketProcess) {
        this.carStandingPacketProcess = carStandingPacketProcess;
    }

    public void setCashlessPosition(int cashlessPosition) {
        this.cashlessPosition = cashlessPosition;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDriverChoice(DriverChoicesEnum driverChoice) {
        this.driverChoice = driverChoice;
    }

    /**
     * Takes the tags from the caller and calls getDescription again for each of the eight tags, so
     * every lookup sees the current description, start address, telephone and cancel state.
     */
    public void setGprsTagPositions(GPRSTags gprsTags) {
        this.setIsPreorderPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagPreorder.key,
                this.getDescription()));
        this.setIsWagonPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagWagon.key,
                this.getDescription()));
        this.setIsElitePosition(StringUtils.getInArrayPositionIndex(gprsTags.tagElite.key,
                this.getDescription()));
        this.setIsPremiumPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagPremium.key,
                this.getDescription()));
        this.setIsUklonOrderPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagUklonOrder.key,
                this.getDescription()));
        this.setIsRatingOrderPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagRatingOrder.key,
                this.getDescription()));
        this.setAsterisksPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagAsterisks.key,
                this.getDescription()));
        this.setCashlessPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagCashless.key,
                this.getDescription()));
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void setIsElitePosition(int isElitePosition) {
        this.isElitePosition = isElitePosition;
    }

    public void setIsPremiumPosition(int isPremiumPosition) {
        this.isPremiumPosition = isPremiumPosition;
    }

    public void setIsPreorderPosition(int isPreorderPosition) {
        this.isPreorderPosition = isPreorderPosition;
    }

    public void setIsRatingOrderPosition(int isRatingOrderPosition) {
        this.isRatingOrderPosition = isRatingOrderPosition;
    }

    public void setIsTaximeter(boolean isTaximeter) {
        this.isTaximeter = isTaximeter;
    }

    public void setIsUklonOrderPosition(int isUklonOrderPosition) {
        this.isUklonOrderPosition = isUklonOrderPosition;
    }

    public void setIsWagonPosition(int isWagonPosition) {
        this.isWagonPosition = isWagonPosition;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrderCreationTime(String orderCreationTime) {
        this.orderCreationTime = orderCreationTime;
    }

    public void setReqStartTime(Long reqStartTime) {
        this.reqStartTime = reqStartTime;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setSavedOrderRoutePoints(SavedOrderRoutePoint[] savedOrderRoutePoints) {
        this.savedOrderRoutePoints = savedOrderRoutePoints;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    /**
     * Writes the same isTaximeter field as setIsTaximeter.
     */
    public void setTaximeter(boolean isTaximeter) {
        this.isTaximeter = isTaximeter;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setWhenSaveOrderToDB(SaveNewOrderToDBOptionsEnum whenSaveOrderToDB) {
        this.whenSaveOrderToDB = whenSaveOrderToDB;
    }

    /**
     * Takes the tags from ApplicationLocale and reads the description only once, so all eight
     * positions come from a single text, even though getDescription rebuilds that text on every
     * call.
     */
    public void updateGprsTagPositions() {
        GPRSTags gprsTags = ApplicationLocale.getGPRSTags();
        String description = this.getDescription();
        this.setIsPreorderPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagPreorder.key, description));
        this.setIsWagonPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagWagon.key, description));
        this.setIsElitePosition(StringUtils.getInArrayPositionIndex(gprsTags.tagElite.key, description));
        this.setIsPremiumPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagPremium.key, description));
        this.setIsUklonOrderPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagUklonOrder.key, description));
        this.setIsRatingOrderPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagRatingOrder.key, description));
        this.setAsterisksPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagAsterisks.key, description));
        this.setCashlessPosition(StringUtils.getInArrayPositionIndex(gprsTags.tagCashless.key, description));
    }

    /**
     * Boxes number into an Integer; an order read from JSON with no "number" key gets 0 and shares
     * that key with any other such order.
     */
    @Override
    public Integer getKey() {
        return this.number;
    }
}
