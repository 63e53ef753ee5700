/*
 * Fills a filter packet from the filter settings and what the server's functional permissions
 * allow. build() creates a TFilterModel and delegates to fill(). fill() sets a fresh filter ID,
 * then the simple filter's sector name and tariff element. If the server supports it and groups
 * are applied, it also adds an extended filter element whose blocks come from getFilterBlocks().
 * Each block field comes from a helper that returns null when its condition is disabled, and the
 * chosen version decides which tariff fields are sent.
 */
package dlux.com.evos.network.tx.models.builders;

import android.text.TextUtils;

import dlux.com.evos.filters.FilterManager;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.network.impl.NetService;
import dlux.com.evos.network.tx.models.TAbstractFilterModel;
import dlux.com.evos.network.tx.models.TFilterModel;
import dlux.com.evos.network.tx.models.inner.TExtendedFilterArrivalType;
import dlux.com.evos.network.tx.models.inner.TExtendedFilterBlock;
import dlux.com.evos.network.tx.models.inner.TExtendedFilterElement;
import dlux.com.evos.network.tx.models.inner.TExtendedFilterPaymentType;
import dlux.com.evos.network.tx.models.inner.TExtendedFilterSectors;
import dlux.com.evos.network.tx.models.inner.TExtendedFilterTariff;
import dlux.com.evos.network.tx.models.inner.TSimpleFilterCombinationEnum;
import dlux.com.evos.network.tx.models.inner.TSimpleTariffFilterElement;
import dlux.com.evos.network.tx.models.inner.TTariffsFilterStateEnum;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.model.SimpleFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which builds filter packet
 */
public class TFilterBuilder {

    /**
     * Simple tariff conditions are not forced here, so they appear only if the server enables
     * them.
     */
    public static TFilterModel build(Filters filters, FunctionalPermissions permissions) {
        TFilterModel packet = new TFilterModel();
        fill(packet, filters, permissions, false);
        return packet;
    }

    /**
     * @param packet                      Instance of {@link TAbstractFilterModel} which should be filled.
     * @param filters                     {@link Filters} object which represents settings which should be applied to filter.
     * @param functionalPermissions       {@link FunctionalPermissions} to check which filter features the server supports.
     * @param forceSimpleTariffConditions If true, simple tariff conditions will be used in built packet, else only if the server enables them.
     */
    public static void fill(TAbstractFilterModel packet, Filters filters, FunctionalPermissions functionalPermissions, boolean forceSimpleTariffConditions) {
        // Filter ID
        packet.setFilterID(FilterManager.getIncrementedFilterId());
        // Simple filter
        SimpleFilter simpleFilter = filters.getSimpleFilter();
        // A disabled simple filter skips both the sector name and the tariff element. The sector
        // name additionally needs its own sector filter enabled.
        if (simpleFilter.isEnabled()) {
            if (simpleFilter.getSectorsFilter().isEnabled()) {
                packet.setSectorName(simpleFilter.getSectorsFilter().getSectorName());
            }
            if (forceSimpleTariffConditions || FunctionalPermissionsUtils.isSimpleFilterByTariffEnabledOnServer(functionalPermissions)) {
                packet.settSimpleTariffFilterElement(getTariffsFilter(simpleFilter));
            }
        }

        // Extended filter
        if (!FunctionalPermissionsUtils.doesServerSupportExtendedFilter(functionalPermissions))
            return;
        // By this point the filter ID and the simple parts are already set. A null or empty group
        // list ends fill() with no extended element, as does missing server support above.
        ArrayList<ExtendedFilterItem> extendedFilterGroups = FilterUtils.getAppliedExtendedFilterGroups(filters);
        if (extendedFilterGroups == null || extendedFilterGroups.size() == 0)
            return;
        final int version = FunctionalPermissionsUtils.getServerExtendedFilterVersion(functionalPermissions);
        // A server version of 0 means 3, and any other value is capped at 3, so 1 stays 1 and 4
        // becomes 3. The same number is written into the element and used to gate tariff fields.
        final int selectedExtendedFilterVersion = version != 0 ? Math.min(version, 3) : 3;

        TExtendedFilterElement element = new TExtendedFilterElement();
        element.setVersion(selectedExtendedFilterVersion);
        element.setBlocks(getFilterBlocks(extendedFilterGroups, selectedExtendedFilterVersion));
        packet.settExtendedFilterElement(element);
    }

    public static String getDestinationAddressPattern(ExtendedFilterItem group) {
        if (group.getAddressPattern().isEnabled() && !TextUtils.isEmpty(group.getAddressPattern().getPatternTo()))
            return group.getAddressPattern().getPatternTo();
        return null;
    }

    public static TExtendedFilterSectors getDestinationSectorsBlock(ExtendedFilterItem group) {
        return getSectors(group.getDestinationSectors());
    }

    /**
     * Returns distance condition in meters.
     */
    public static Integer getDistance(ExtendedFilterItem group, ExtendedFilterPreferences preferences) {
        // Needs both the enabled flag and a valid radius according to the preferences. Multiplying
        // by 1000 and casting truncates, so 1.5 becomes 1500.
        if (group.getDeliveryRadius().isEnabled() && FilterUtils.isDeliveryRadiusConditionValid(group, preferences)) {
            return (int) (group.getDeliveryRadius().getRadius() * 1000f); // to meters
        } else {
            return null;
        }
    }

    public static List<TExtendedFilterBlock> getFilterBlocks(ArrayList<ExtendedFilterItem> filterGroups, int selectedExtendedFilterVersion) {
        // Only emptiness is checked here, because fill() has already rejected null. An empty list
        // gives null.
        if (filterGroups.isEmpty())
            return null;
        final ArrayList<TExtendedFilterBlock> filterMessages = new ArrayList<>(filterGroups.size());
        // Preferences are read once for all groups, and the output blocks follow the group order.
        final ExtendedFilterPreferences preferences = NetService.getPreferencesManager().getExtendedFilterPreferences();
        for (int i = 0; i < filterGroups.size(); ++i) {
            final ExtendedFilterItem group = filterGroups.get(i);
            TExtendedFilterBlock block = new TExtendedFilterBlock();
            block.setSourceSectors(getSourceSectorsBlock(group));
            block.setDestinationSectors(getDestinationSectorsBlock(group));
            block.setTariff(getTariff(group, selectedExtendedFilterVersion));
            block.setOrderType(getOrderType(group));
            block.setPaymentType(getPaymentType(group));
            block.setSourceAddressPattern(getSourceAddressPattern(group));
            block.setDestinationAddressPattern(getDestinationAddressPattern(group));
            block.setDistance(getDistance(group, preferences));
            filterMessages.add(block);
        }
        return filterMessages;
    }

    public static TExtendedFilterArrivalType getOrderType(ExtendedFilterItem filterItem) {
        // Both the enabled flag and a non-null value are required. A value matching neither
        // HOT_ORDERS nor COLD_ORDERS leaves the switch and returns null.
        if (filterItem.getOrderType().isEnabled() && filterItem.getOrderType().getOrderType() != null) {
            ExtendedFilterItem.OrderType.OrderTypeEnum conditionOrderType = filterItem.getOrderType().getOrderType();
            switch (conditionOrderType) {
                case HOT_ORDERS:
                    return TExtendedFilterArrivalType.HOT;
                case COLD_ORDERS:
                    return TExtendedFilterArrivalType.COLD;
            }
        }
        return null;
    }

    public static TExtendedFilterPaymentType getPaymentType(ExtendedFilterItem filterItem) {
        // Disabled, null or unmatched payment types all give null, so the block carries no payment
        // condition.
        if (filterItem.getPaymentType().isEnabled() && filterItem.getPaymentType().getPaymentType() != null) {
            ExtendedFilterItem.PaymentType.PaymentTypeEnum paymentType = filterItem.getPaymentType().getPaymentType();
            switch (paymentType) {
                case CASH:
                    return TExtendedFilterPaymentType.CASH;
                case CASHLESS:
                    return TExtendedFilterPaymentType.CASHLESS;
            }
        }
        return null;
    }

    public static TExtendedFilterSectors getSectors(ExtendedFilterItem.Sectors sectorsItem) {
        // Returns null when the condition is disabled. Each non-empty name is followed by a
        // newline, so [A, "", B] gives "A\nB\n", with a trailing newline.
        if (!sectorsItem.isEnabled())
            return null;

        final TExtendedFilterSectors sectors = new TExtendedFilterSectors();
        StringBuilder builder = new StringBuilder();
        ArrayList<String> sectorNames = sectorsItem.getEnabledSectorNames();
        for (int i = 0; i < sectorNames.size(); ++i) {
            String sectorName = sectorNames.get(i);
            if (!TextUtils.isEmpty(sectorName)) {
                builder.append(sectorName);
                builder.append('\n');
            }
        }
        sectors.setSectorsString(builder.toString());
        builder.setLength(0); // Setting string length to 0 is the same as deleting its contents
        if (sectorsItem.isOrdersWithoutSectorEnabled())
            builder.append("Empty");
        if (sectorsItem.isNeighborSectorsEnabled()) {
            if (builder.length() != 0)
                builder.append(", ");
            builder.append("Neighbor");
        }
        // The options read "Empty", "Neighbor" or "Empty, Neighbor". When neither flag is set, the
        // options are never set at all.
        if (builder.length() != 0)
            sectors.setOptions(builder.toString());
        return sectors;
    }

    public static String getSourceAddressPattern(ExtendedFilterItem group) {
        if (group.getAddressPattern().isEnabled() && !TextUtils.isEmpty(group.getAddressPattern().getPatternFrom()))
            return group.getAddressPattern().getPatternFrom();
        return null;
    }

    public static TExtendedFilterSectors getSourceSectorsBlock(ExtendedFilterItem group) {
        return getSectors(group.getSourceSectors());
    }

    public static TExtendedFilterTariff getTariff(ExtendedFilterItem group, int selectedExtendedFilterVersion) {
        // Only the enabled flag gates the tariff here. The version only controls the out-of-city
        // field below.
        if (!group.getTariff().isEnabled())
            return null;

        final TExtendedFilterTariff tariff = new TExtendedFilterTariff();
        final ExtendedFilterItem.Tariff tariffItem = group.getTariff();
        tariff.setDistanceCost(tariffItem.getTariffForOneKm());
        tariff.setMinAmount(tariffItem.getKmInMinimalCost());
        tariff.setMinCost(tariffItem.getMinimalCost());

        // Add new features to packet that require version 2 or greater
        if (ExtendedFilterFeatures.TariffFeatures.MINIMAL_OUT_OF_CITY_COST_PER_KM.getMinimumVersion() <= selectedExtendedFilterVersion) {
            // With a selected version of 1 this is skipped and the out-of-city cost stays unset;
            // versions 2 and 3 include it.
            tariff.setOutCityDistanceCost(group.getTariff().getMinimalCostPerKmOutOfCity());
        }
        return tariff;
    }

    public static TSimpleTariffFilterElement getTariffsFilter(SimpleFilter simpleFilter) {
        // Always returns an element. A disabled tariff filter still sends the DISABLED state, just
        // without cost and distance values.
        TSimpleTariffFilterElement tariffsFilter = new TSimpleTariffFilterElement();
        if (simpleFilter.getTariffsFilter().isEnabled()) {
            tariffsFilter.setState(TTariffsFilterStateEnum.ENABLED);
            tariffsFilter.setMinimalCost(simpleFilter.getTariffsFilter().getMinimumCost());
            tariffsFilter.setDistanceCost(simpleFilter.getTariffsFilter().getDistanceCost());
            tariffsFilter.setMinimalDistance(simpleFilter.getTariffsFilter().getMinimumDistance());
        } else {
            tariffsFilter.setState(TTariffsFilterStateEnum.DISABLED);
        }
        // Any mode other than AND, including null, maps to OR. The enum's packet value is stored,
        // not the enum itself.
        if (simpleFilter.getMode() == SimpleFilter.SimpleFilterModeEnum.AND) {
            tariffsFilter.setSimpleFilterCombination(TSimpleFilterCombinationEnum.AND.getPacketValue());
        } else {
            tariffsFilter.setSimpleFilterCombination(TSimpleFilterCombinationEnum.OR.getPacketValue());
        }
        return tariffsFilter;
    }
}
