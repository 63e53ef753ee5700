/*
 * Turns the applied auto-accept filter groups into a TAutoAcceptFilterModel. build() checks
 * permissions, draws a new auto-take filter ID and picks the filter version. It then passes that
 * version to getFilterBlocks(), which maps each group to one TAutoAcceptBlock by calling the
 * per-condition helpers below. Each helper returns null when its condition is disabled or empty,
 * so that field stays unset in the block. The options on the model come from a fixed flag and app
 * settings, not from the filters.
 */
package dlux.com.evos.network.tx.models.builders;

import android.text.TextUtils;

import dlux.com.evos.filters.FilterManager;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.TAutoAcceptFilterModel;
import dlux.com.evos.network.tx.models.inner.TAutoAcceptBlock;
import dlux.com.evos.network.tx.models.inner.TAutoAcceptFilterOptions;
import dlux.com.evos.network.tx.models.inner.TAutoAcceptFilterOrderType;
import dlux.com.evos.network.tx.models.inner.TAutoAcceptFilterPaymentType;
import dlux.com.evos.network.tx.models.inner.TAutoAcceptSectors;
import dlux.com.evos.network.tx.models.inner.TAutoAcceptTariff;
import dlux.com.evos.network.tx.models.inner.TAutotakeFilter;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.view.MTCAApplication;

import java.util.ArrayList;

public class TAutoAcceptFilterModelBuilder {

    /**
     * Returns null, building nothing and drawing no filter ID, unless the permissions both allow
     * auto-take and report server support for it.
     */
    public static TAutoAcceptFilterModel build(Filters filters, FunctionalPermissions permissions) {
        if (!FunctionalPermissionsUtils.isAutotakeAllowed(permissions) || !FunctionalPermissionsUtils.doesServerSupportAutotake(permissions))
            return null;

        final TAutoAcceptFilterModel model = new TAutoAcceptFilterModel();
        model.setFilterID(FilterManager.getAutotakeIncrementedFilterId());

        ArrayList<ExtendedFilterItem> autoaccepts = FilterUtils.getAppliedAutoAcceptGroups(filters);

        TAutotakeFilter autotakeFilter = new TAutotakeFilter();
        final int version = FunctionalPermissionsUtils.getServerAutoAcceptVersion(permissions);
        // A reported version of 0 falls back to 3, and any other value is capped at 3. For
        // example, 2 stays 2 and 5 becomes 3.
        autotakeFilter.setVersion(version != 0 ? Math.min(version, 3) : 3);

        // The version must be stored before this call because the blocks are built against the
        // field just set. Blocks come back null when no auto-accept groups are applied.
        autotakeFilter.setBlocks(getFilterBlocks(autoaccepts, autotakeFilter.version));
        model.settAutotakeFilter(autotakeFilter);

        TAutoAcceptFilterOptions autoAcceptOptions = new TAutoAcceptFilterOptions();
        autoAcceptOptions.setDiscardCancelMessage(true);
        // Cancel messages are always discarded, and the giving time is the default delivery time
        // for ether orders, read through the application's resources.
        autoAcceptOptions.setGivingTime(Settings.getDefaultDeliveryTimeForEtherOrders(MTCAApplication.getApplication().getResources()));

        model.setAutoAcceptOptions(autoAcceptOptions);

        return model;
    }

    public static String getDestinationAddressPattern(ExtendedFilterItem group) {
        // The 'to' part of the address pattern is sent only when the pattern condition is enabled
        // and that text is non-empty. Otherwise the block gets no destination pattern.
        if (group.getAddressPattern().isEnabled() && !TextUtils.isEmpty(group.getAddressPattern().getPatternTo()))
            return group.getAddressPattern().getPatternTo();
        return null;
    }

    public static TAutoAcceptSectors getDestinationSectorsBlock(ExtendedFilterItem group) {
        return getSectors(group.getDestinationSectors());
    }

    /**
     * Returns distance condition in meters.
     */
    public static Integer getDistance(ExtendedFilterItem group, ExtendedFilterPreferences preferences, int selectedExtendedFilterVersion) {
        // Both the enabled flag and FilterUtils' validity check against the preferences must pass.
        // Multiplying by 1000 and casting to int truncates, so 2.5 becomes 2500 and 0.0004 becomes
        // 0.
        if (group.getDeliveryRadius().isEnabled() && FilterUtils.isDeliveryRadiusConditionValid(group, preferences)) {
            return (int) (group.getDeliveryRadius().getRadius() * 1000f); // to meters
        } else {
            return null;
        }
    }

    public static ArrayList<TAutoAcceptBlock> getFilterBlocks(ArrayList<ExtendedFilterItem> autotakeConditions, int selectedExtendedFilterVersion) {
        // Null or empty input yields null rather than an empty list.
        if (autotakeConditions == null || autotakeConditions.isEmpty())
            return null;

        final ArrayList<TAutoAcceptBlock> filterMessages = new ArrayList<>(autotakeConditions.size());
        // The preferences are fetched once and shared by the distance check of every group.
        final ExtendedFilterPreferences preferences = NetService.getPreferencesManager().getExtendedFilterPreferences();

        // One block is added per group, in the same order as the groups.
        for (int i = 0; i < autotakeConditions.size(); ++i) {
            final ExtendedFilterItem autotakeCondition = autotakeConditions.get(i);
            TAutoAcceptBlock block = new TAutoAcceptBlock();
            block.setSourceSectors(getSourceSectorsBlock(autotakeCondition));
            block.setDestinationSectors(getDestinationSectorsBlock(autotakeCondition));
            block.setTariff(getTariff(autotakeCondition, selectedExtendedFilterVersion));
            block.setOrderType(getOrderType(autotakeCondition));
            block.setPaymentType(getPaymentType(autotakeCondition));
            block.setSourceAddressPattern(getSourceAddressPattern(autotakeCondition));
            block.setDestinationAddressPattern(getDestinationAddressPattern(autotakeCondition));
            block.setDistance(getDistance(autotakeCondition, preferences, selectedExtendedFilterVersion));
            filterMessages.add(block);
        }

        return filterMessages;
    }

    public static TAutoAcceptFilterOrderType getOrderType(ExtendedFilterItem filterItem) {
        // Both the enabled flag and a non-null value are required. A value matching neither case
        // falls out of the switch and also yields null.
        if (filterItem.getOrderType().isEnabled() && filterItem.getOrderType().getOrderType() != null) {
            ExtendedFilterItem.OrderType.OrderTypeEnum conditionOrderType = filterItem.getOrderType().getOrderType();
            switch (conditionOrderType) {
                case HOT_ORDERS:
                    return TAutoAcceptFilterOrderType.HOT;
                case COLD_ORDERS:
                    return TAutoAcceptFilterOrderType.COLD;
            }
        }
        return null;
    }

    public static TAutoAcceptFilterPaymentType getPaymentType(ExtendedFilterItem filterItem) {
        // Same rule as for the order type: disabled, null or unmatched values give null.
        if (filterItem.getPaymentType().isEnabled() && filterItem.getPaymentType().getPaymentType() != null) {
            ExtendedFilterItem.PaymentType.PaymentTypeEnum paymentType = filterItem.getPaymentType().getPaymentType();
            switch (paymentType) {
                case CASH:
                    return TAutoAcceptFilterPaymentType.CASH;
                case CASHLESS:
                    return TAutoAcceptFilterPaymentType.CASHLESS;
            }
        }
        return null;
    }

    public static TAutoAcceptSectors getSectors(ExtendedFilterItem.Sectors sectorsItem) {
        // Returns null when the sector condition is disabled. Otherwise the non-empty enabled
        // sector names are joined with newlines and no trailing one, so [A, "", B] gives "A\nB".
        if (!sectorsItem.isEnabled())
            return null;

        final TAutoAcceptSectors sectors = new TAutoAcceptSectors();
        StringBuilder builder = new StringBuilder();
        ArrayList<String> sectorNames = sectorsItem.getEnabledSectorNames();
        for (int i = 0; i < sectorNames.size(); ++i) {
            String sectorName = sectorNames.get(i);
            if (!TextUtils.isEmpty(sectorName)) {
                if (builder.length() != 0)
                    builder.append('\n');
                builder.append(sectorName);
            }
        }
        sectors.setSectorsString(builder.toString());
        // The same builder is then reused for the options text, which is "Empty", "Neighbor",
        // "Empty, Neighbor" or an empty string. The options are set in every case, even when
        // empty.
        builder.setLength(0); // Setting string length to 0 is the same as deleting its contents
        if (sectorsItem.isOrdersWithoutSectorEnabled())
            builder.append("Empty");
        if (sectorsItem.isNeighborSectorsEnabled()) {
            if (builder.length() != 0)
                builder.append(", ");
            builder.append("Neighbor");
        }
        sectors.setOptions(builder.toString());
        return sectors;
    }

    public static String getSourceAddressPattern(ExtendedFilterItem group) {
        if (group.getAddressPattern().isEnabled() && !TextUtils.isEmpty(group.getAddressPattern().getPatternFrom()))
            return group.getAddressPattern().getPatternFrom();
        return null;
    }

    public static TAutoAcceptSectors getSourceSectorsBlock(ExtendedFilterItem group) {
        return getSectors(group.getSourceSectors());
    }

    public static TAutoAcceptTariff getTariff(ExtendedFilterItem group, int selectedExtendedFilterVersion) {
        // The tariff is left out when it is disabled or when the chosen version is below the
        // TARIFF minimum of 1.
        if (!group.getTariff().isEnabled() || ExtendedFilterFeatures.GlobalFeatures.TARIFF.getMinimumVersion() > selectedExtendedFilterVersion)
            return null;

        final TAutoAcceptTariff tariff = new TAutoAcceptTariff();
        final ExtendedFilterItem.Tariff tariffItem = group.getTariff();
        tariff.setDistanceCost(tariffItem.getTariffForOneKm());
        tariff.setMinAmount(tariffItem.getKmInMinimalCost());
        tariff.setMinCost(tariffItem.getMinimalCost());
        // The out-of-city per-km cost is copied here without any version check, whatever version
        // was chosen.
        tariff.setOutCityDistanceCost(group.getTariff().getMinimalCostPerKmOutOfCity());
        return tariff;
    }
}
