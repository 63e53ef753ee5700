/*
 * Validates the conditions inside extended filter groups, reports which groups are applied as
 * filters or as auto-accept, and edits the group list held by a Filters object. Each condition is
 * allowed only when the server extended-filter version from FunctionalPermissions reaches that
 * feature's minimum version. The static mutators change the list from
 * filters.getExtendedFilter().getItems() in place and return the same Filters instance. The
 * persistence wrappers at the end load, mutate and write through FilterPersistentStorage on the io
 * scheduler, and they share one lock so that their load-modify-save sequences run one at a time.
 */
package dlux.com.evos.filters;

import android.text.TextUtils;

import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.network.tx.models.builders.ExtendedFilterFeatures;
import dlux.com.evos.network.tx.models.builders.ExtendedFilterFeatures.GlobalFeatures;
import dlux.com.evos.network.tx.models.builders.ExtendedFilterFeatures.TariffFeatures;
import dlux.com.evos.storage.AbstractPersistentStorage;
import dlux.com.evos.storage.FilterPersistentStorage;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.model.SimpleFilter;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FilterUtils {

    /**
     * Returns true unless both parts are empty: no sector name is enabled and orders without a
     * sector are disabled. Either one alone is enough to make the condition valid.
     */
    public static boolean isSourceSectorConditionValid(ExtendedFilterItem condition) {
        final ExtendedFilterItem.Sectors sector = condition.getSourceSectors();

        final boolean noSectorSelected = sector.getEnabledSectorNames().isEmpty();
        final boolean noOrderSectorEnabled = !sector.isOrdersWithoutSectorEnabled();
        return !noSectorSelected || !noOrderSectorEnabled;
    }

    /**
     * Follows the same rule as the source check, applied to the destination sectors.
     */
    public static boolean isDestinationSectorConditionValid(ExtendedFilterItem condition) {
        final ExtendedFilterItem.Sectors sector = condition.getDestinationSectors();

        final boolean noSectorSelected = sector.getEnabledSectorNames().isEmpty();
        final boolean noOrderSectorEnabled = !sector.isOrdersWithoutSectorEnabled();
        return !noSectorSelected || !noOrderSectorEnabled;
    }

    /**
     * Adds up only the tariff fields the server version supports and accepts the condition when
     * that sum is positive. For example, a minimal cost of 0 and a per-km tariff of 5 give 5,
     * which is valid. Because the fields are summed, a value of 10 and a value of -10 give 0 and
     * fail.
     */
    public static boolean isTariffConditionValid(ExtendedFilterItem condition, int serverVersion) {
        final ExtendedFilterItem.Tariff tariffCondition = condition.getTariff();
        float tariffTotal = 0;
        for (ExtendedFilterFeatures.TariffFeatures item : TariffFeatures.values()) {
            // A feature whose minimum version is above serverVersion adds nothing, even when its
            // field holds a value.
            if (item.getMinimumVersion() <= serverVersion) {
                switch (item) {
                    case MINIMAL_COST:
                        tariffTotal += tariffCondition.getMinimalCost();
                        break;
                    case KM_IN_MINIMAL_COST:
                        tariffTotal += tariffCondition.getKmInMinimalCost();
                        break;
                    case MINIMAL_COST_PER_KM:
                        tariffTotal += tariffCondition.getTariffForOneKm();
                        break;
                    case MINIMAL_OUT_OF_CITY_COST_PER_KM:
                        tariffTotal += tariffCondition.getMinimalCostPerKmOutOfCity();
                        break;
                }
            }
        }
        final boolean isValid = tariffTotal > 0;
        return isValid;
    }

    /**
     * Valid when either the from pattern or the to pattern has text. TextUtils.isEmpty counts both
     * null and "" as empty.
     */
    public static boolean isAddressPatternConditionValid(ExtendedFilterItem condition) {
        final ExtendedFilterItem.AddressPattern addressCondition = condition.getAddressPattern();
        final boolean isAddressPatternValid = !TextUtils.isEmpty(addressCondition.getPatternFrom())
                || !TextUtils.isEmpty(addressCondition.getPatternTo());
        return isAddressPatternValid;
    }

    /**
     * Any non-null payment type is accepted; the value itself is not checked.
     */
    public static boolean isPaymentTypeConditionValid(ExtendedFilterItem condition) {
        final ExtendedFilterItem.PaymentType paymentTypeConditionValid = condition.getPaymentType();
        final boolean isPaymentTypeConditionValid =
                paymentTypeConditionValid.getPaymentType() != null;
        return isPaymentTypeConditionValid;
    }

    public static boolean isOrderTypeConditionValid(ExtendedFilterItem condition) {
        final ExtendedFilterItem.OrderType orderTypeCondition = condition.getOrderType();
        final boolean isOrderTypeConditionValid = orderTypeCondition.getOrderType() != null;
        return isOrderTypeConditionValid;
    }

    /**
     * The radius is scaled by 1000 before it is compared with the maximum. A radius of 2.5 becomes
     * 2500, which passes only when getMaxRadius() is at least 2500. Zero or negative radii always
     * fail.
     */
    public static boolean isDeliveryRadiusConditionValid(ExtendedFilterItem condition, ExtendedFilterPreferences preferences) {
        final ExtendedFilterItem.DeliveryRadius deliveryRadiusCondition = condition.getDeliveryRadius();
        float deliveryRadiusMeters = deliveryRadiusCondition.getRadius() * 1000;
        return deliveryRadiusMeters > 0 && deliveryRadiusMeters <= preferences.getMaxRadius();
    }

    /**
     * Needs both a server version at or above DELIVERY_RADIUS's minimum and a positive maximum
     * radius. A maximum of 0 turns the feature off whatever the version is.
     */
    public static boolean isFeatureRadiusAvailable(FunctionalPermissions permissions,
            ExtendedFilterPreferences preferences) {
        final int serverExtendedFilterVersion =
                FunctionalPermissionsUtils.getServerExtendedFilterVersion(permissions);
        final boolean isFeatureAvailable = GlobalFeatures.DELIVERY_RADIUS
                .getMinimumVersion() <= serverExtendedFilterVersion
                && preferences.getMaxRadius() > 0;
        return isFeatureAvailable;
    }

    /**
     * Builds a new list of the groups flagged as extended-filter-enabled, in stored order.
     * Changing the returned list does not change the stored items.
     */
    public static ArrayList<ExtendedFilterItem> getAppliedExtendedFilterGroups(Filters filters) {
        final ArrayList<ExtendedFilterItem> appliedGroups = new ArrayList<>();
        final ArrayList<ExtendedFilterItem> fetchedGroups = filters.getExtendedFilter().getItems();
        for (int i = 0, N = fetchedGroups.size(); i < N; i++) {
            final ExtendedFilterItem group = fetchedGroups.get(i);
            if (group.isExtendedFilterEnabled()) {
                appliedGroups.add(group);
            }
        }
        return appliedGroups;
    }

    /**
     * Does the same as the extended-filter lookup, but selects groups flagged for auto-accept
     * (autotake).
     */
    public static ArrayList<ExtendedFilterItem> getAppliedAutoAcceptGroups(Filters filters) {
        final ArrayList<ExtendedFilterItem> appliedGroups = new ArrayList<>();
        final ArrayList<ExtendedFilterItem> fetchedGroups = filters.getExtendedFilter().getItems();
        for (int i = 0, N = fetchedGroups.size(); i < N; i++) {
            final ExtendedFilterItem group = fetchedGroups.get(i);
            if (group.isAutotakeEnabled()) {
                appliedGroups.add(group);
            }
        }
        return appliedGroups;
    }

    /**
     * True when at least one group has autotake enabled.
     */
    public static boolean isAutoAcceptEnabled(Filters filters) {
        final ArrayList<ExtendedFilterItem> appliedGroups = getAppliedAutoAcceptGroups(filters);
        return appliedGroups != null && !appliedGroups.isEmpty();
    }

    public static boolean isExtendedFilterEnabled(Filters filters) {
        final ArrayList<ExtendedFilterItem> appliedGroups = getAppliedExtendedFilterGroups(filters);
        return appliedGroups != null && !appliedGroups.isEmpty();
    }

    /**
     * Needs the master switch on plus at least one of the sectors or tariffs sub-filters on.
     */
    public static boolean isSimpleFilterEnabled(Filters filters) {
        final SimpleFilter filter = filters.getSimpleFilter();
        final boolean isEnabled =
                filter.isEnabled() && (filter.getSectorsFilter().isEnabled() || filter.getTariffsFilter()
                        .isEnabled());
        return isEnabled;
    }

    /**
     * Allows one more group while the count of autotake groups is below the permitted maximum.
     * With a maximum of 3, two applied groups give true and three give false. A maximum of 0 never
     * allows one.
     */
    public static boolean isPossibleToEnableAutoAccept(Filters filters,
            FunctionalPermissions permissions) {
        final ArrayList<ExtendedFilterItem> appliedGroups = getAppliedAutoAcceptGroups(filters);
        final int maxGroups = FunctionalPermissionsUtils.getExtendedFilterMaxBlocks(permissions);
        return appliedGroups == null || appliedGroups.size() < maxGroups;
    }

    /**
     * Uses the same limit as auto-accept but counts extended-filter-enabled groups. Both flags are
     * checked against the same getExtendedFilterMaxBlocks value.
     */
    public static boolean isPossibleToEnableExtendedFilter(Filters filters,
            FunctionalPermissions permissions) {
        final ArrayList<ExtendedFilterItem> appliedGroups = getAppliedExtendedFilterGroups(filters);
        final int maxGroups = FunctionalPermissionsUtils.getExtendedFilterMaxBlocks(permissions);
        return appliedGroups == null || appliedGroups.size() < maxGroups;
    }

    /**
     * The index is treated as a GlobalFeatures ordinal. An index outside 0..values().length-1
     * throws ArrayIndexOutOfBoundsException.
     */
    public static GlobalFeatures translateIndexToGlobalFeature(int conditionTypeIndex) {
        return GlobalFeatures.values()[conditionTypeIndex];
    }

    /**
     * Checks features in declaration order and stops at the first enabled one. Null details
     * objects are skipped.
     */
    public static boolean isAtLeastOneConditionEnabled(ExtendedFilterItem filter) {
        if (filter == null) return false;
        
        for (GlobalFeatures features : GlobalFeatures.values()) {
            final ExtendedFilterItem.AbstractExtendedFilterDetails condition = getFeature(filter,
                    features);
            if (condition != null && condition.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each feature to its details object on the item. Any constant not handled by the switch
     * falls through to null.
     */
    public static ExtendedFilterItem.AbstractExtendedFilterDetails getFeature(
            ExtendedFilterItem filter, GlobalFeatures condition) {
        switch (condition) {
            case ADDRESS_PATTERN:
                return filter.getAddressPattern();
            case DELIVERY_RADIUS:
                return filter.getDeliveryRadius();
            case DESTINATION_SECTOR:
                return filter.getDestinationSectors();
            case ORDER_TYPE:
                return filter.getOrderType();
            case PAYMENT_TYPE:
                return filter.getPaymentType();
            case SOURCE_SECTOR:
                return filter.getSourceSectors();
            case TARIFF:
                return filter.getTariff();
        }
        return null;
    }

    /**
     * Returns the first item whose groupId matches, skipping null entries. Returns null when
     * nothing matches.
     */
    public static ExtendedFilterItem getExtendedFilterItem(Filters filters, final int groupId) {
        final ArrayList<ExtendedFilterItem> items = filters.getExtendedFilter().getItems();
        for (int i = 0, N = items.size(); i < N; i++) {
            ExtendedFilterItem it = items.get(i);
            if (it != null && it.getGroupId() == groupId) return it;
        }
        return null;
    }

    /**
     * A constant not listed in the switch is silently ignored.
     */
    public static void setEnabled(ExtendedFilterItem filter, GlobalFeatures condition,
            boolean isEnabled) {
        switch (condition) {
            case ADDRESS_PATTERN:
                filter.getAddressPattern().setIsEnabled(isEnabled);
                break;
            case DELIVERY_RADIUS:
                filter.getDeliveryRadius().setIsEnabled(isEnabled);
                break;
            case DESTINATION_SECTOR:
                filter.getDestinationSectors().setIsEnabled(isEnabled);
                break;
            case ORDER_TYPE:
                filter.getOrderType().setIsEnabled(isEnabled);
                break;
            case PAYMENT_TYPE:
                filter.getPaymentType().setIsEnabled(isEnabled);
                break;
            case SOURCE_SECTOR:
                filter.getSourceSectors().setIsEnabled(isEnabled);
                break;
            case TARIFF:
                filter.getTariff().setIsEnabled(isEnabled);
                break;
        }
    }

    /**
     * Returns one more than the largest group id, or 0 for an empty list. For ids 0, 4 and 2 the
     * result is 5. A list holding only nulls or negative ids also yields 0.
     */
    public static int getIncrementedExtendedFilterGroupID(Filters filters) {
        final ArrayList<ExtendedFilterItem> items = filters.getExtendedFilter().getItems();
        if (items.isEmpty()) return 0;

        int maxIndex = 0;
        for (int i = 0, N = items.size(); i < N; i++) {
            final ExtendedFilterItem condition = items.get(i);
            if (condition != null) {
                final int currentExtendedFilterGroupID = condition.getGroupId();
                // The >= matters for id 0: with maxIndex starting at 0, a single item with id 0
                // correctly yields 1.
                if (currentExtendedFilterGroupID >= maxIndex) {
                    maxIndex = currentExtendedFilterGroupID + 1;
                }
            }
        }
        return maxIndex;
    }

    /**
     * Inserts or replaces by group id. The first item with the same id is replaced at its
     * position, so order is kept; otherwise the item is appended. A null item leaves filters
     * unchanged.
     */
    public static Filters add(Filters filters, ExtendedFilterItem item) {
        if (item == null) return filters;

        final ArrayList<ExtendedFilterItem> items = filters.getExtendedFilter().getItems();
        int existingItemIdx = -1;
        for (int i = 0, N = items.size(); i < N; i++) {
            final ExtendedFilterItem extendedFilterItem = items.get(i);
            if (extendedFilterItem != null && extendedFilterItem.getGroupId() == item
                    .getGroupId()) {
                existingItemIdx = i;
                break;
            }
        }

        if (existingItemIdx == -1) {
            items.add(item);
        } else {
            items.set(existingItemIdx, item);
        }
        return filters;
    }

    /**
     * Removes only the first item with a matching id. Removing through the iterator avoids
     * ConcurrentModificationException from the for-each loop.
     */
    public static Filters delete(Filters filters, int groupId) {
        final ArrayList<ExtendedFilterItem> items = filters.getExtendedFilter().getItems();
        for (Iterator<ExtendedFilterItem> iterator = items.iterator(); iterator.hasNext(); ) {
            ExtendedFilterItem item = iterator.next();
            if (item != null && item.getGroupId() == groupId) {
                iterator.remove();
                break;
            }
        }
        return filters;
    }

    /**
     * Turns off the simple filter, then clears both flags on every group. The condition settings
     * inside the groups are kept.
     */
    public static Filters disableAllFilters(Filters filters) {
        filters.getSimpleFilter().setIsEnabled(false);
        disableExtendedFilterAndAutoAccept(filters);
        return filters;
    }

    /**
     * Clears both the autotake flag and the extended-filter flag on each non-null group, in one
     * pass.
     */
    public static Filters disableExtendedFilterAndAutoAccept(Filters filters) {
        final ArrayList<ExtendedFilterItem> items = filters.getExtendedFilter().getItems();
        for (int i = 0, N = items.size(); i < N; i++) {
            ExtendedFilterItem item = items.get(i);
            if (item != null) {
                item.setIsAutotakeEnabled(false);
                item.setIsExtendedFilterEnabled(false);
            }
        }
        return filters;
    }

    /**
     * Clears only the extended-filter flag; autotake flags stay as they were.
     */
    public static Filters disableAllExtendedFilterGroups(Filters filters) {
        final ArrayList<ExtendedFilterItem> items = filters.getExtendedFilter().getItems();
        for (int i = 0, N = items.size(); i < N; i++) {
            ExtendedFilterItem item = items.get(i);
            if (item != null) item.setIsExtendedFilterEnabled(false);
        }
        return filters;
    }

    /**
     * Clears only the autotake flag; extended-filter flags stay as they were.
     */
    public static Filters disableAllAutoAcceptGroups(Filters filters) {
        final ArrayList<ExtendedFilterItem> items = filters.getExtendedFilter().getItems();
        for (int i = 0, N = items.size(); i < N; i++) {
            ExtendedFilterItem item = items.get(i);
            if (item != null) item.setIsAutotakeEnabled(false);
        }
        return filters;
    }

    /**
     * Combines the version check with the per-condition check. conditionTypeIndex is a
     * GlobalFeatures ordinal, as in translateIndexToGlobalFeature.
     */
    public static boolean isConditionValid(ExtendedFilterItem condition,
            FunctionalPermissions permissions, int conditionTypeIndex,
            ExtendedFilterPreferences preferences) {
        final int serverExtendedFilterVersion =
                FunctionalPermissionsUtils.getServerExtendedFilterVersion(permissions);
        switch (translateIndexToGlobalFeature(conditionTypeIndex)) {
            case ADDRESS_PATTERN:
                return ExtendedFilterFeatures.GlobalFeatures.ADDRESS_PATTERN
                        .getMinimumVersion() <= serverExtendedFilterVersion
                        && isAddressPatternConditionValid(condition);
            case DELIVERY_RADIUS:
                // No explicit version comparison here: isFeatureRadiusAvailable performs the
                // DELIVERY_RADIUS version check along with the positive-maximum check.
                return isDeliveryRadiusConditionValid(condition, preferences)
                        && isFeatureRadiusAvailable(permissions, preferences);
            case DESTINATION_SECTOR:
                return ExtendedFilterFeatures.GlobalFeatures.DESTINATION_SECTOR
                        .getMinimumVersion() <= serverExtendedFilterVersion
                        && isDestinationSectorConditionValid(condition);
            case ORDER_TYPE:
                return ExtendedFilterFeatures.GlobalFeatures.ORDER_TYPE
                        .getMinimumVersion() <= serverExtendedFilterVersion
                        && isOrderTypeConditionValid(condition);
            case PAYMENT_TYPE:
                return ExtendedFilterFeatures.GlobalFeatures.PAYMENT_TYPE
                        .getMinimumVersion() <= serverExtendedFilterVersion
                        && isPaymentTypeConditionValid(condition);
            case SOURCE_SECTOR:
                return ExtendedFilterFeatures.GlobalFeatures.SOURCE_SECTOR
                        .getMinimumVersion() <= serverExtendedFilterVersion
                        && isSourceSectorConditionValid(condition);
            case TARIFF:
                return ExtendedFilterFeatures.GlobalFeatures.TARIFF
                        .getMinimumVersion() <= serverExtendedFilterVersion
                        && isTariffConditionValid(condition, serverExtendedFilterVersion);
        }
        // Reached only for a constant the switch does not cover, which is then reported as
        // invalid.
        return false;
    }


    /**
     * Serializes the load-modify-save sequences in the asynchronous delete and add, so two calls
     * running on io threads cannot overwrite each other's edits. save and loadSync do not take
     * this lock.
     */
    private static final Object FILTERS_LOCK = new Object();

    /**
     * Returns at once; the removal runs later on an io thread when the storage observable emits.
     */
    public static void delete(final int groupId) {
        getStorage().subscribe(storage -> {
            synchronized (FILTERS_LOCK) {
                // Loading inside the lock means the edit applies to the latest persisted state,
                // including writes made by a call that held the lock earlier.
                save(FilterUtils.delete(storage.load(), groupId));
            }
        });
    }

    /**
     * Works like the asynchronous delete, but inserts or replaces the item by its group id.
     */
    public static void add(final ExtendedFilterItem item) {
        getStorage().subscribe(storage -> {
            synchronized (FILTERS_LOCK) {
                save(FilterUtils.add(storage.load(), item));
            }
        });
    }

    /**
     * Cold observable: each subscription creates a new storage instance and loads on the io
     * scheduler.
     */
    public static Observable<Filters> load() {
        return getStorage().map((Func1<FilterPersistentStorage, Filters>) AbstractPersistentStorage::load);
    }

    /**
     * Writes on the calling thread through a new storage instance and returns the same object, so
     * calls can be chained.
     */
    public static Filters save(Filters filters) {
        new FilterPersistentStorage().write(filters);
        return filters;
    }

    /**
     * Reads on the calling thread, unlike load(), which runs on the io scheduler.
     */
    public static Filters loadSync() {
        return new FilterPersistentStorage().load();
    }

    public static Observable<FilterPersistentStorage> getStorage() {
        // Storage is created lazily on subscription
        final Func0<Observable<FilterPersistentStorage>> storageFactory = () -> Observable.just(new FilterPersistentStorage());
        // defer builds a new storage per subscriber. subscribeOn(io) moves that construction, and
        // the map or subscriber work that follows it, onto an io thread.
        return Observable.defer(storageFactory).subscribeOn(Schedulers.io());
    }
}
