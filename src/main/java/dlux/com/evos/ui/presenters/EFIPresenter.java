/*
 * Turns an ExtendedFilterItem into display data for a list of filter rows. A row index is mapped
 * through FilterUtils.translateIndexToGlobalFeature to a feature, and getTitle, isChecked and
 * getSummary each switch on that feature. They return a string resource id, the sub-filter's
 * enabled flag, or a summary built by one of the per-feature helpers. All methods are static and
 * hold no state, so they can be called in any order.
 */
package dlux.com.evos.ui.presenters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import dlux.com.evos.R;
import dlux.com.evos.filters.FilterUtils;
import dlux.com.evos.memory.ExtendedFilterPreferences;
import dlux.com.evos.network.tx.models.builders.ExtendedFilterFeatures;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.model.ExtendedFilterItem;
import dlux.com.evos.storage.model.ExtendedFilterItem.Tariff;

import java.text.NumberFormat;
import java.util.Locale;

public class EFIPresenter {

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so an unnamed group gets the
     * group_creation resource text as its title.
     */
    public static String getGroupTitle(Context c, ExtendedFilterItem item) {
        if (TextUtils.isEmpty(item.getGroupName())) {
            return c.getString(R.string.group_creation);
        }
        return item.getGroupName();
    }

    /**
     * Returns a string resource id for the row's feature, or 0 for an unmapped feature; 0 is never
     * a valid resource id, so getString(0) would throw.
     */
    public static int getTitle(int item) {
        switch (FilterUtils.translateIndexToGlobalFeature(item)) {
            case SOURCE_SECTOR:
                return R.string.sector_of_arrival;
            case DESTINATION_SECTOR:
                return R.string.sector_of_destination;
            case TARIFF:
                return R.string.tarif;
            case ORDER_TYPE:
                return R.string.order_type;
            case PAYMENT_TYPE:
                return R.string.pay_type;
            case ADDRESS_PATTERN:
                return R.string.address_pattern;
            case DELIVERY_RADIUS:
                return R.string.ef_max_radius_header;
            default:
                return 0;
        }
    }

    /**
     * A null filter item reads as unchecked; otherwise the answer is the isEnabled flag of the
     * sub-object that matches the row's feature.
     */
    public static boolean isChecked(ExtendedFilterItem extendedFilterItem, int item) {
        if (extendedFilterItem == null)
            return false;

        switch (FilterUtils.translateIndexToGlobalFeature(item)) {
            case SOURCE_SECTOR:
                return extendedFilterItem.getSourceSectors().isEnabled();


            case DESTINATION_SECTOR:
                return extendedFilterItem.getDestinationSectors().isEnabled();


            case TARIFF:
                return extendedFilterItem.getTariff().isEnabled();


            case ORDER_TYPE:
                return extendedFilterItem.getOrderType().isEnabled();


            case PAYMENT_TYPE:
                return extendedFilterItem.getPaymentType().isEnabled();


            case ADDRESS_PATTERN:
                return extendedFilterItem.getAddressPattern().isEnabled();

            case DELIVERY_RADIUS:
                return extendedFilterItem.getDeliveryRadius().isEnabled();

            default:
                return false;
        }
    }

    /**
     * Uses the same index-to-feature mapping as getTitle and isChecked; only the delivery radius
     * summary needs the permissions and preferences.
     */
    public static CharSequence getSummary(Context c, ExtendedFilterItem filterItem,
                                          int item, FunctionalPermissions functionalPermissions,
                                          ExtendedFilterPreferences extendedFilterPreferences) {
        switch (FilterUtils.translateIndexToGlobalFeature(item)) {
            case TARIFF:
                return getTariffSummary(filterItem);
            case SOURCE_SECTOR:
                return getArrivalSectorsSummary(c, filterItem);
            case DESTINATION_SECTOR:
                return getDestinationSectorsSummary(c, filterItem);
            case ORDER_TYPE:
                return getOrderTypeSummary(c, filterItem);
            case PAYMENT_TYPE:
                return getPaymentTypeSummary(c, filterItem);
            case ADDRESS_PATTERN:
                return getAddressPatternSummary(c, filterItem);
            case DELIVERY_RADIUS:
                return getDeliveryRadiusSummary(c, filterItem,
                        functionalPermissions, extendedFilterPreferences);
            default:
                return "";
        }
    }

    public static CharSequence getDeliveryRadiusSummary(Context c,
                                                        ExtendedFilterItem extendedFilterItem,
                                                        FunctionalPermissions functionalPermissions,
                                                        ExtendedFilterPreferences extendedFilterPreferences) {
        // When FilterUtils reports the radius feature unavailable for these permissions and
        // preferences, the row shows the not-supported text instead of any value.
        if (!FilterUtils.isFeatureRadiusAvailable(functionalPermissions, extendedFilterPreferences)) {
            return c.getString(R.string.is_not_supported_by_server);
        } else {
            // radius is stored in km, the server limit in meters
            final float distance = extendedFilterItem.getDeliveryRadius().getRadius() * 1000f;
            // With a radius of 2.5 the distance is 2500, so a server maximum of 2000 replaces the
            // value with the over-limit warning.
            if (distance > extendedFilterPreferences.getMaxRadius()) {
                // The whole warning is colored red by a single span covering 0 to its full length.
                final Spannable spannable = new SpannableStringBuilder(c.getString(R.string.ef_value_exceeds_limit_set_on_server));
                final int len = spannable.length();
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // subSequence of a SpannableStringBuilder keeps the spans, so the red color
                // survives; this is why the method returns CharSequence rather than String.
                return spannable.subSequence(0, len);
            }

            Locale locale;
            // From API 24 the primary locale is the first entry of getLocales(); older devices
            // only have the single deprecated locale field.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = c.getResources().getConfiguration().getLocales().get(0);
            } else {
                //noinspection deprecation
                locale = c.getResources().getConfiguration().locale;
            }

            // By default getInstance has no minimum fraction digits, and the maximum is set to
            // one. So 3.0 prints as "3", and 2.5 prints as "2,5" in a comma-decimal locale.
            NumberFormat nf = NumberFormat.getInstance(locale);
            nf.setMaximumFractionDigits(1);
            // The formatted radius is the only argument to the summary format resource.
            return String.format(c.getString(R.string.ef_item_list_summary_format),
                    nf.format(extendedFilterItem.getDeliveryRadius().getRadius()));
        }
    }

    /**
     * Builds one comma-separated line in this order: enabled source sector names, the neighbor
     * label, then the orders-without-sector label. ", " is added only when the builder already has
     * text.
     */
    public static String getArrivalSectorsSummary(Context c, ExtendedFilterItem extendedFilterItem) {
        if (extendedFilterItem == null) return "";
        StringBuilder sectorNames = new StringBuilder();
        for (String sector : extendedFilterItem.getSourceSectors().getEnabledSectorNames()) {
            // Skipping null or empty names also keeps substring(0, 1) below from failing on an
            // empty string.
            if (TextUtils.isEmpty(sector))
                continue;

            if (sectorNames.length() != 0) {
                sectorNames.append(", ");
            }
            // Only the first character is upper-cased after lowering the whole name, so "NORTH
            // PARK" becomes "North park".
            sector = sector.toLowerCase();
            sectorNames.append(sector.substring(0, 1).toUpperCase() + sector.substring(1));
        }
        // For sectors ["CENTER"] with both flags on, the result is "Center, " + neighbor_applied
        // text + ", " + orders_withoup_sector text; with no sectors the neighbor label comes first
        // with no leading comma.
        if (extendedFilterItem.getSourceSectors().isNeighborSectorsEnabled()) {
            sectorNames.append(sectorNames.length() != 0 ? ", " : "").append(c.getString(R.string.neighbor_applied));
        }
        if (extendedFilterItem.getSourceSectors().isOrdersWithoutSectorEnabled()) {
            if (sectorNames.length() != 0) {
                sectorNames.append(", ");
            }
            sectorNames.append(c.getString(R.string.orders_withoup_sector));
        }
        return sectorNames.toString();
    }

    /**
     * Same steps as getArrivalSectorsSummary, but reading getDestinationSectors; a change to one
     * summary's format likely belongs in both.
     */
    public static String getDestinationSectorsSummary(Context c, ExtendedFilterItem extendedFilterItem) {
        if (extendedFilterItem == null) return "";
        StringBuilder sectorNames = new StringBuilder();
        for (String sector : extendedFilterItem.getDestinationSectors().getEnabledSectorNames()) {
            if (TextUtils.isEmpty(sector))
                continue;
            if (sectorNames.length() != 0) {
                sectorNames.append(", ");
            }
            sector = sector.toLowerCase();
            sectorNames.append(sector.substring(0, 1).toUpperCase() + sector.substring(1));
        }
        if (extendedFilterItem.getDestinationSectors().isNeighborSectorsEnabled()) {
            sectorNames.append(sectorNames.length() != 0 ? ", " : "").append(c.getString(R.string.neighbor_applied));
        }
        if (extendedFilterItem.getDestinationSectors().isOrdersWithoutSectorEnabled()) {
            if (sectorNames.length() != 0) {
                sectorNames.append(", ");
            }
            sectorNames.append(c.getString(R.string.orders_withoup_sector));
        }
        return sectorNames.toString();
    }

    /**
     * Only COLD_ORDERS and HOT_ORDERS produce text; any other value gives an empty summary. Since
     * == is used, a null type simply gives an empty summary.
     */
    public static String getOrderTypeSummary(Context c, ExtendedFilterItem extendedFilterItem) {
        final StringBuilder orderType = new StringBuilder();
        final ExtendedFilterItem.OrderType.OrderTypeEnum type = extendedFilterItem.getOrderType().getOrderType();

        if (type == ExtendedFilterItem.OrderType.OrderTypeEnum.COLD_ORDERS) {
            orderType.append(c.getString(R.string.only_cold_orders));
        } else if (type == ExtendedFilterItem.OrderType.OrderTypeEnum.HOT_ORDERS) {
            orderType.append(c.getString(R.string.only_hot_orders));
        }
        return orderType.toString();
    }

    /**
     * Each part is a label followed by the pattern. The from part ends with "\n\n" so the
     * destination part starts a new paragraph, which leaves a trailing blank line when only the
     * from pattern is set.
     */
    public static  String getAddressPatternSummary(Context c,  ExtendedFilterItem extendedFilterItem) {
        final StringBuilder pattern = new StringBuilder();

        if (!TextUtils.isEmpty(extendedFilterItem.getAddressPattern().getPatternFrom())) {
            pattern.append(c.getString(R.string.arrival_address_pattern))
                    .append(extendedFilterItem.getAddressPattern().getPatternFrom())
                    .append("\n\n");
        }

        if (!TextUtils.isEmpty(extendedFilterItem.getAddressPattern().getPatternTo())) {
            pattern.append(c.getString(R.string.destination_address_pattern))
                    .append(extendedFilterItem.getAddressPattern().getPatternTo());
        }
        return pattern.toString();
    }

    /**
     * Mirrors getOrderTypeSummary: CASH maps to the nal resource, CASHLESS to beznal, and any
     * other value, including null, yields "".
     */
    public static String getPaymentTypeSummary(Context c, ExtendedFilterItem extendedFilterItem) {
        final StringBuilder payType = new StringBuilder();
        final ExtendedFilterItem.PaymentType.PaymentTypeEnum type = extendedFilterItem.getPaymentType().getPaymentType();

        if (type == ExtendedFilterItem.PaymentType.PaymentTypeEnum.CASH) {
            payType.append(c.getString(R.string.nal));
        } else if (type == ExtendedFilterItem.PaymentType.PaymentTypeEnum.CASHLESS) {
            payType.append(c.getString(R.string.beznal));
        }
        return payType.toString();
    }

    /**
     * Concatenates the four tariff numbers as minimal/km+perKm+outOfCity.
     * StringBuilder.append(float) always prints a decimal point and ignores locale, so 50, 3, 10
     * and 12 give "50.0/3.0+10.0+12.0".
     */
    public static String getTariffSummary(ExtendedFilterItem extendedFilterItem) {
        StringBuilder sb = new StringBuilder();
        Tariff tariff = extendedFilterItem.getTariff();
        float kmInMinimalCost = tariff.getKmInMinimalCost();
        float minimalCost = tariff.getMinimalCost();
        float tariffForOneKm = tariff.getTariffForOneKm();
        float minimalCostPerKmOutOfCity = tariff.getMinimalCostPerKmOutOfCity();

        // All four zero is treated as an unset tariff and returns ""; if any one is nonzero, all
        // four are printed, zeros included.
        if (kmInMinimalCost == 0f && minimalCost == 0f && tariffForOneKm == 0f && minimalCostPerKmOutOfCity == 0f) {
            return "";
        }
        return sb
                .append(minimalCost).append('/')
                .append(kmInMinimalCost).append('+')
                .append(tariffForOneKm).append('+')
                .append(minimalCostPerKmOutOfCity).toString();
    }


    /**
     * Reads the one tariff field named by the feature; for example, MINIMAL_COST_PER_KM reads
     * getTariffForOneKm.
     */
    public static String getTariffString(Tariff tariff, ExtendedFilterFeatures.TariffFeatures tariffFeatures) {
        float value = 0.0f;
        // A feature constant not listed here leaves value at 0, so the result is "".
        switch (tariffFeatures) {
            case MINIMAL_COST:
                value = tariff.getMinimalCost();
                break;
            case MINIMAL_OUT_OF_CITY_COST_PER_KM:
                value = tariff.getMinimalCostPerKmOutOfCity();
                break;
            case KM_IN_MINIMAL_COST:
                value = tariff.getKmInMinimalCost();
                break;
            case MINIMAL_COST_PER_KM:
                value = tariff.getTariffForOneKm();
                break;
        }
        // Zero is shown as "" so an unset field displays nothing; any other value goes through
        // Float.toString, so 10 becomes "10.0".
        if (value == 0f)
            return "";
        return Float.toString(value);
    }
}
