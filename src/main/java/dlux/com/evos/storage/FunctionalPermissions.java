/*
 * Holds permission settings: a set of enabled permission flags, a flag for declining mandatory
 * orders, three sets of delivery-time integers, an ft2 int-to-int map and a message distance
 * limit. Getters and setters hand over the very same collections, and the fields are public, so
 * changing a returned set changes this object.
 */
package dlux.com.evos.storage;

import android.util.SparseIntArray;

import java.util.HashSet;

public class FunctionalPermissions {
    /**
     * No field is given a default, so each set and map stays null until it is set.
     */
    public HashSet<FunctionalPermissionsUtils.FunctionalPermissionsEnum> values;
    public boolean canDriverDeclineMandatoryOrder;
    /**
     * Because these are HashSets, a delivery time given more than once is kept only once.
     */
    public HashSet<Integer> mandatoryOrderDeliveryTimes;
    public HashSet<Integer> willBeLaterDeliveryTimes;
    public HashSet<Integer> etherOrderDeliveryTimes;
    //ft2
    public SparseIntArray ft2Values;
    /**
     * Stays 0 until it is set.
     */
    public int maxDistanceToSendMessage;

    /**
     * SparseIntArray.get returns 0 for a missing key unless a default value is passed.
     */
    public SparseIntArray getFt2Values() {
        return ft2Values;
    }

    public void setFt2Values(SparseIntArray ft2Values) {
        this.ft2Values = ft2Values;
    }

    public int getMaxDistanceToSendMessage() {
        return maxDistanceToSendMessage;
    }

    public void setMaxDistanceToSendMessage(int maxDistanceToSendMessage) {
        this.maxDistanceToSendMessage = maxDistanceToSendMessage;
    }

    public HashSet<Integer> getWillBeLaterDeliveryTimes() {
        return willBeLaterDeliveryTimes;
    }

    public void setWillBeLaterDeliveryTimes(HashSet<Integer> willBeLaterDeliveryTimes) {
        this.willBeLaterDeliveryTimes = willBeLaterDeliveryTimes;
    }

    public HashSet<Integer> getEtherOrderDeliveryTimes() {
        return etherOrderDeliveryTimes;
    }

    public void setEtherOrderDeliveryTimes(HashSet<Integer> etherOrderDeliveryTimes) {
        this.etherOrderDeliveryTimes = etherOrderDeliveryTimes;
    }

    public HashSet<Integer> getMandatoryOrderDeliveryTimes() {
        return mandatoryOrderDeliveryTimes;
    }

    public void setMandatoryOrderDeliveryTimes(HashSet<Integer> mandatoryOrderDeliveryTimes) {
        this.mandatoryOrderDeliveryTimes = mandatoryOrderDeliveryTimes;
    }

    /**
     * This getter is named after the field, without is or get, and it returns false until a value
     * is set.
     */
    public boolean canDriverDeclineMandatoryOrder() {
        return canDriverDeclineMandatoryOrder;
    }

    public void setCanDriverDeclineMandatoryOrder(boolean canDriverDeclineMandatoryOrder) {
        this.canDriverDeclineMandatoryOrder = canDriverDeclineMandatoryOrder;
    }

    public HashSet<FunctionalPermissionsUtils.FunctionalPermissionsEnum> getValues() {
        return values;
    }

    public void setValues(HashSet<FunctionalPermissionsUtils.FunctionalPermissionsEnum> values) {
        this.values = values;
    }
}
