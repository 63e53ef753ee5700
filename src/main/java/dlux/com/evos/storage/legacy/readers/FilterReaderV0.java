/*
 * Rebuilds Filters from the unversioned settings format, where each value sits under its own
 * settings name. load() first fills the simple filter from one separator-joined record. It then
 * reads the list of group IDs and builds one extended filter item per ID, whose parts the static
 * fill methods read from names prefixed with the ID and a slash. The enum holds every settings
 * name these reads use.
 */
package dlux.com.evos.storage.legacy.readers;

import android.text.TextUtils;

import dlux.com.evos.R;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.Filters;
import dlux.com.evos.storage.model.SimpleFilter;
import dlux.com.evos.util.StringUtils;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;

import java.util.ArrayList;

public class FilterReaderV0 extends AbstractReaderV0<Filters> {

	@Override
	public Filters load(String key) {
		Filters filters = new Filters();
		SimpleFilter simpleFilter = filters.getSimpleFilter();
		// The simple-filter record needs at least eight fields: index 0 enables the filter, 2
		// enables tariffs, 3 picks AND when true and OR otherwise, 4 is the sector name and 5 to 7
		// are floats. Fewer fields throw ArrayIndexOutOfBoundsException, and a non-numeric float
		// throws NumberFormatException.
		String[] split = split(MemoryCommunicator.getString(FilterConstantsEnum.SIMPLE_FILTER.getKey()));
		if (split != null) {
			simpleFilter.setIsEnabled(Boolean.parseBoolean(split[0]));
			SimpleFilter.TariffsFilter tariffsFilter = simpleFilter.getTariffsFilter();
			tariffsFilter.setIsEnabled(Boolean.parseBoolean(split[2]));
			// Boolean.parseBoolean is true only for "true" in any letter case, so any other text
			// selects OR.
			if (Boolean.parseBoolean(split[3])) {
				simpleFilter.setMode(SimpleFilter.SimpleFilterModeEnum.AND);
			} else {
				simpleFilter.setMode(SimpleFilter.SimpleFilterModeEnum.OR);
			}
			simpleFilter.getSectorsFilter().setSectorName(split[4]);
			tariffsFilter.setMinimalCost(Float.parseFloat(split[5]));
			tariffsFilter.setMinimalDistance(Float.parseFloat(split[6]));
			tariffsFilter.setDistanceCost(Float.parseFloat(split[7]));
		}
		// Each group ID names one extended filter item; empty IDs are skipped, so a list holding
		// 3, an empty field and 7 yields two items.
		split = split(MemoryCommunicator.getString(FilterConstantsEnum.GROUP_IDS.getKey()));
		if (split != null) {
			ArrayList<ExtendedFilterItem> items = filters.getExtendedFilter().getItems();
			for (String groupID : split) {
				if (!TextUtils.isEmpty(groupID)) {
					// The ID text itself is kept for the prefix, so even an ID that Utils.parseInt
					// cannot read still has its settings read under that text.
					ExtendedFilterItem extendedFilterItem = new ExtendedFilterItem(Utils.parseInt(groupID, 0));
					// Example: ID 12 gives prefix "12/", so its name is read from "12/group_name"
					// and its tariff flag from "12/tarif_applied".
					String prefix = groupID + "/";
					extendedFilterItem.setGroupName(MemoryCommunicator.getString(new StringBuilder(prefix).append(FilterConstantsEnum.GROUP_NAME.getKey()).toString()));
					fillArrivalSectorsInfo(prefix, extendedFilterItem.getSourceSectors());
					fillDestinationSectorsInfo(prefix, extendedFilterItem.getDestinationSectors());
					fillTariffInfo(prefix, extendedFilterItem.getTariff());
					fillOrderTypeInfo(prefix, extendedFilterItem.getOrderType());
					fillPaymentTypeInfo(prefix, extendedFilterItem.getPaymentType());
					fillAddressPatternInfo(prefix, extendedFilterItem.getAddressPattern());
					extendedFilterItem.setIsExtendedFilterEnabled(MemoryCommunicator.getBoolean(prefix + FilterConstantsEnum.EXTENDED_FILTER_ENABLED_ON_FILTER.getKey()));
					extendedFilterItem.setIsAutotakeEnabled(MemoryCommunicator.getBoolean(prefix + FilterConstantsEnum.AUTOTAKE_ENABLED_ON_FILTER.getKey()));
					// Items are added in the order of the stored ID list.
					items.add(extendedFilterItem);
				}
			}
		}
		return filters;
	}

	/**
	 * Fills an item's source sectors: three flags, then the enabled names from the prefixed set,
	 * split by StringUtils.PATTERN_SEMICOLON. The list is cleared first so earlier contents are
	 * replaced, and empty pieces are dropped.
	 */
	public static void fillArrivalSectorsInfo(String prefix, ExtendedFilterItem.Sectors sourceSectors) {
		sourceSectors.setIsEnabled(MemoryCommunicator.getBoolean(new StringBuilder(prefix).append(FilterConstantsEnum.SECTORS_ARRIVAL_APPLIED.getKey()).toString()));
		sourceSectors.setIsNeighborSectorsEnabled(MemoryCommunicator.getBoolean(prefix + FilterConstantsEnum.NEIGHBOR_ARRIVAL_ENABLED.getKey()));
		sourceSectors.setIsOrdersWithoutSectorEnabled(MemoryCommunicator.getBoolean(prefix + FilterConstantsEnum.ORDER_WITHOUT_ARRIVAL_SECTOR_APPLIED.getKey()));
		String[] sectors = StringUtils.PATTERN_SEMICOLON.split(MemoryCommunicator.getString(new StringBuilder(prefix).append(FilterConstantsEnum.SECTORS_ARRIVAL_SET.getKey()).toString()));
		ArrayList<String> enabledSectorNames = sourceSectors.getEnabledSectorNames();
		enabledSectorNames.clear();
		if (sectors == null) {
			return;
		}
		for (String s : sectors) {
			if (!TextUtils.isEmpty(s)) {
				enabledSectorNames.add(s);
			}
		}
	}

	/**
	 * Same steps as fillArrivalSectorsInfo but with the destination names; load() passes the
	 * item's destination sectors into the parameter called sourceSectors.
	 */
	public static void fillDestinationSectorsInfo(String prefix, ExtendedFilterItem.Sectors sourceSectors) {
		sourceSectors.setIsEnabled(MemoryCommunicator.getBoolean(new StringBuilder(prefix).append(FilterConstantsEnum.SECTORS_DESTINATION_APPLIED.getKey()).toString()));
		sourceSectors.setIsNeighborSectorsEnabled(MemoryCommunicator.getBoolean(prefix + FilterConstantsEnum.NEIGHBOR_DESTINATION_ENABLED.getKey()));
		sourceSectors.setIsOrdersWithoutSectorEnabled(MemoryCommunicator.getBoolean(prefix + FilterConstantsEnum.ORDER_WITHOUT_DESTINATION_SECTOR_APPLIED.getKey()));
		String[] sectors = StringUtils.PATTERN_SEMICOLON.split(MemoryCommunicator.getString(new StringBuilder(prefix).append(FilterConstantsEnum.SECTORS_DESTINATION_SET.getKey()).toString()));
		ArrayList<String> enabledSectorNames = sourceSectors.getEnabledSectorNames();
		enabledSectorNames.clear();
		if (sectors == null) {
			return;
		}
		for (String s : sectors) {
			if (!TextUtils.isEmpty(s)) {
				enabledSectorNames.add(s);
			}
		}
	}

	/**
	 * The three tariff numbers are stored as text; Utils.parseFloat is given 0.0f as the fallback
	 * for each.
	 */
	public static void fillTariffInfo(String prefix, ExtendedFilterItem.Tariff tariff) {
		tariff.setIsEnabled(MemoryCommunicator.getBoolean(new StringBuilder(prefix).append(FilterConstantsEnum.TARIFF_APPLIED.getKey()).toString()));
		tariff.setKmInMinimalCost(Utils.parseFloat(MemoryCommunicator.getString(prefix + FilterConstantsEnum.TARIFF_KM_IN_MINIMAL_COST.getKey()), 0.0f));
		tariff.setMinimalCost(Utils.parseFloat(MemoryCommunicator.getString(prefix + FilterConstantsEnum.TARIFF_MINIMAL_COST.getKey()), 0.0f));
		tariff.setTariffForOneKm(Utils.parseFloat(MemoryCommunicator.getString(prefix + FilterConstantsEnum.TARIFF_PER_ONE_KM.getKey()), 0.0f));
	}

	/**
	 * The stored value is compared with the app's localized strings, so a value saved under
	 * another language matches neither and, like any unknown text, turns the filter off even when
	 * its applied flag was set.
	 */
	public static void fillOrderTypeInfo(String prefix, ExtendedFilterItem.OrderType orderType) {
		orderType.setIsEnabled(MemoryCommunicator.getBoolean(new StringBuilder(prefix).append(FilterConstantsEnum.ORDER_TYPE_APPLIED.getKey()).toString()));
		String value = MemoryCommunicator.getString(prefix + FilterConstantsEnum.ORDER_TYPE_VALUE.getKey());
		if (value.equals(MTCAApplication.getApplication().getString(R.string.only_cold_orders))) {
			orderType.setOrderType(ExtendedFilterItem.OrderType.OrderTypeEnum.COLD_ORDERS);
		} else if (value.equals(MTCAApplication.getApplication().getString(R.string.only_hot_orders))) {
			orderType.setOrderType(ExtendedFilterItem.OrderType.OrderTypeEnum.HOT_ORDERS);
		} else {
			orderType.setIsEnabled(false);
		}
	}

	/**
	 * Works like fillOrderTypeInfo: the two localized strings map to CASH and CASHLESS, and any
	 * other text disables the payment filter.
	 */
	public static void fillPaymentTypeInfo(String prefix, ExtendedFilterItem.PaymentType paymentType) {
		paymentType.setIsEnabled(MemoryCommunicator.getBoolean(new StringBuilder(prefix).append(FilterConstantsEnum.PAY_TYPE_APPLIED.getKey()).toString()));
		String value = MemoryCommunicator.getString(prefix + FilterConstantsEnum.PAY_TYPE_VALUE.getKey());
		if (value.equals(MTCAApplication.getApplication().getString(R.string.nal))) {
			paymentType.setPaymentType(ExtendedFilterItem.PaymentType.PaymentTypeEnum.CASH);
		} else if (value.equals(MTCAApplication.getApplication().getString(R.string.beznal))) {
			paymentType.setPaymentType(ExtendedFilterItem.PaymentType.PaymentTypeEnum.CASHLESS);
		} else {
			paymentType.setIsEnabled(false);
		}
	}

	/**
	 * Both address patterns are copied as stored, with no parsing.
	 */
	public static void fillAddressPatternInfo(String prefix, ExtendedFilterItem.AddressPattern addressPattern) {
		addressPattern.setIsEnabled(MemoryCommunicator.getBoolean(new StringBuilder(prefix).append(FilterConstantsEnum.ADDRESS_PATTERN_APPLIED.getKey()).toString()));
		addressPattern.setPatternFrom(MemoryCommunicator.getString(prefix + FilterConstantsEnum.ADDRESS_ARRIVAL_PATTERN_VALUE.getKey()));
		addressPattern.setPatternTo(MemoryCommunicator.getString(prefix + FilterConstantsEnum.ADDRESS_DESTINATION_PATTERN_VALUE.getKey()));
	}

	/**
	 * Settings names of the unversioned filter format. SIMPLE_FILTER and GROUP_IDS are read as
	 * they are, and the rest are read after a group prefix. All must match the stored names
	 * exactly, as spelled here.
	 */
	public enum FilterConstantsEnum {
		SIMPLE_FILTER("FilterInfo"),
		GROUP_NAME("group_name"),
		GROUP_ID("group_id"),
		GROUP_IDS("group_ids"),
		EXTENDED_FILTER_ENABLED_ON_FILTER("extended_filter_enabled"),
		SECTORS_ARRIVAL_APPLIED("sectors_arrival_applied"),
		SECTORS_DESTINATION_APPLIED("sectors_destination_applied"),
		TARIFF_APPLIED("tarif_applied"),
		ORDER_WITHOUT_ARRIVAL_SECTOR_APPLIED("order_withour_arrival_sector_applied"),
		ORDER_WITHOUT_DESTINATION_SECTOR_APPLIED("order_withour_destination_sector_applied"),
		ADDRESS_PATTERN_APPLIED("address_patterns_applied"),
		PAY_TYPE_APPLIED("pay_type_applied"),
		ORDER_TYPE_APPLIED("order_type_applied"),
		SECTORS_ARRIVAL_SET("sectors_arrival_set"),
		SECTORS_DESTINATION_SET("sectors_destination_set"),
		TARIFF_MINIMAL_COST("tarif_minimal_cost"),
		TARIFF_KM_IN_MINIMAL_COST("km_in_minimal_cost"),
		TARIFF_PER_ONE_KM("tarif_per_one_km"),
		ORDER_TYPE_VALUE("order_type_value"),
		PAY_TYPE_VALUE("pay_type_value"),
		ADDRESS_ARRIVAL_PATTERN_VALUE("address_arrival_pattern_value"),
		ADDRESS_DESTINATION_PATTERN_VALUE("address_destination_pattern_value"),
		AUTOTAKE_ENABLED_ON_FILTER("autotake_enabled"),
		NEIGHBOR_ARRIVAL_ENABLED("neighbor_arrival_enabled"),
		NEIGHBOR_DESTINATION_ENABLED("neighbor_destination_enabled");

		public final String key;

		FilterConstantsEnum(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}
}
