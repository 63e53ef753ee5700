/*
 * Answers feature and limit questions about a FunctionalPermissions object without the caller
 * having to null-check it. Set-style flags are tested with safeGetFPValue, which checks whether a
 * FunctionalPermissionsEnum is in the object's value collection. Numeric limits are read with
 * safeGetFT2Value, which indexes the FT2 value map by an FT2ValuesEnum ordinal and falls back to a
 * default. Every named query is a one-line wrapper over one of these two helpers, so the object
 * may be null or partly filled at any call. The log method writes the same data to Android debug
 * logging, reusing the wrappers for the FT2 numbers.
 */
package dlux.com.evos.storage;

import android.util.Log;

public class FunctionalPermissionsUtils {

    //Методы для безопасной проверки разрешений
    public static boolean safeGetFPValue(FunctionalPermissions f, FunctionalPermissionsEnum value) {
        return f != null && f.getValues() != null && value != null && f.getValues().contains(value);
    }

    /**
     * Looks up key by its ordinal position, not by name, so the stored FT2 entries must be indexed
     * in FT2ValuesEnum declaration order; for example, AUTO_ACCEPT_IS_ALLOWED reads index 6. A
     * null f, null FT2 map or null key returns valueIfAbsent without touching the map, and the
     * same fallback is passed to the map's get for a missing index.
     */
    public static int safeGetFT2Value(FunctionalPermissions f, FT2ValuesEnum key, int valueIfAbsent) {
        return f != null && f.getFt2Values() != null && key != null ? f.getFt2Values().get(key.ordinal(), valueIfAbsent) : valueIfAbsent;
    }

    /**
     * Shorthand that uses 0 as the fallback, so callers cannot tell a missing entry from a stored
     * 0.
     */
    public static int safeGetFT2Value(FunctionalPermissions f, FT2ValuesEnum key) {
        return safeGetFT2Value(f, key, 0);
    }

    /**
     * Writes each section that is present under the same log tag and skips any section whose
     * source is null; a null f logs nothing. List sections end with a trailing separator, so a
     * list of 5 and 10 logs as "5, 10, ".
     */
    public static void log(FunctionalPermissions f) {
        if (f == null) {
            return;
        }
        if (f.getValues() != null) {
            StringBuilder sb = new StringBuilder("Функциональные разрешения: ");
            for (FunctionalPermissionsEnum fpe : f.getValues()) {
                sb.append(fpe.name()).append(", ");
            }
            Log.d("Настройки", sb.toString());
        }
        // The FT2 block goes through the public getters, so it logs the same defaults, such as 0
        // for absent entries, that callers would see.
        if (f.getFt2Values() != null) {
            Log.d("Настройки", new StringBuilder("Расширенный фильтр, версия протокола: ").append(getServerExtendedFilterVersion(f)).toString());
            Log.d("Настройки", "Расширенный фильтр, максимальное количество блоков: " + getExtendedFilterMaxBlocks(f));
            Log.d("Настройки", "Расширенный фильтр, максимальное количество секторов в блоке: " + getExtendedFilterMaxSectorsPerBlock(f));
            Log.d("Настройки", "Расширенный фильтр, максимальное количество символов в шаблоне адреса: " + getExtendedFilterMaxSymbolsInPattern(f));
            Log.d("Настройки", "Расширенный фильтр, максимальное количество звездочек в шаблоне адреса: " + getExtendedFilterMaxAsterisksInPattern(f));
            Log.d("Настройки", "Автовзятие, версия протокола: " + getServerAutoAcceptVersion(f));
            Log.d("Настройки", "Автовзятие разрешено: " + isAutotakeAllowed(f));
        }
        if (f.getEtherOrderDeliveryTimes() != null) {
            StringBuilder sb = new StringBuilder("Возможные варианты времени для эфирных заказов: ");
            for (Integer min : f.getEtherOrderDeliveryTimes()) {
                sb.append(min).append(", ");
            }
            Log.d("Настройки", sb.toString());
        }
        if (f.getMandatoryOrderDeliveryTimes() != null) {
            StringBuilder sb = new StringBuilder("Возможные варианты времени для обязательных заказов: ");
            for (Integer min : f.getMandatoryOrderDeliveryTimes()) {
                sb.append(min).append(", ");
            }
            Log.d("Настройки", sb.toString());
        }
        if (f.getWillBeLaterDeliveryTimes() != null) {
            StringBuilder sb = new StringBuilder("Возможные варианты времени для опоздания на заказ: ");
            for (Integer min : f.getWillBeLaterDeliveryTimes()) {
                sb.append(min).append(", ");
            }
            Log.d("Настройки", sb.toString());
        }
        // Logged whenever f is non-null, with no null guard of its own, unlike the collection
        // sections above.
        Log.d("Настройки", new StringBuilder("Водитель может отказаться от обязательного заказа: ").append(f.canDriverDeclineMandatoryOrder()).toString());
    }

    /**
     * Each menu query below tests one FunctionalPermissionsEnum flag, so a menu item counts as
     * enabled only when the value set contains that flag; a null f disables all of them.
     */
    public static boolean isMenuItemEnabledBeLate(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_LATE);
    }

    public static boolean isMenuItemEnabledWithPassenger(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_WITH_PASSENGER);
    }

    public static boolean isMenuItemEnabledSendOutPassenger(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_SEND_OUT_PASSENGER);
    }

    public static boolean isMenuItemEnabledRouteProlongation(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_ROUTE_PROLONGATION);
    }

    public static boolean isMenuItemEnabledCallDispatcher(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_CALL_DISPATCHER);
    }

    public static boolean isMenuItemEnabledSendMessage(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_SEND_MESSAGE);
    }

    public static boolean isMenuItemEnabledLeaveFromOrder(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_LEAVE_FROM_ORDER);
    }

    public static boolean isMenuItemEnabledGetLastOrderInfo(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_LAST_ORDER_INFO);
    }

    public static boolean isMenuItemEnabledCarIsWaiting(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_CAR_IS_WAITING);
    }

    public static boolean isMenuItemEnabledSendGoHome(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_HOME);
    }

    public static boolean isMenuItemEnabledGetSectorsInfo(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_GIVE_SECTORS_INFO);
    }

    public static boolean isMenuItemEnabledGetFullSectorsInfo(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_GIVE_FULL_SECTORS_INFO);
    }

    public static boolean isMenuItemEnabledAtAddress(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_AT_ADDRESS);
    }

    public static boolean isMenuItemEnabledCanNotFind(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_CANNOT_FIND);
    }

    public static boolean isMenuItemEnabledCloseOrder(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_CLOSE_ORDER);
    }

    public static boolean isMenuItemEnabledStanding(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_STANDING);
    }

    public static boolean isMenuItemEnabledReleasePlaceInQueue(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MENU_RELEASE_PLACE_FROM_QUEUE);
    }

    /**
     * Inverted test: the flag marks updates as disabled, so when the flag is absent, including
     * when f or its value set is null, checking for updates is allowed.
     */
    public static boolean isAllowedToCheckUpdates(FunctionalPermissions f) {
        return !safeGetFPValue(f, FunctionalPermissionsEnum.UPDATE_DISABLED);
    }

    public static boolean isSectorMonitoringAllowed(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.SECTOR_MONITORING_ENABLED);
    }

    public static boolean isAllowedToChangeVolume(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.VOLUME_ENABLED);
    }

    public static boolean isSimpleFilterByTariffEnabledOnServer(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.SIMPLE_FILTER_BY_TARIFF_ENABLED);
    }

    public static boolean doesServerSupportExtendedFilter(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.EXTENDED_FILTER_ENABLED);
    }

    /**
     * Support is inferred from the FT2 version entry rather than from a flag. Only a stored -1
     * gives false, and since the lookup defaults to 0, a missing map or entry gives true.
     */
    public static boolean doesServerSupportAutotake(FunctionalPermissions f) {
        return getServerAutoAcceptVersion(f) != -1;
    }

    /**
     * Only an exact stored 1 counts as allowed; 0, a missing entry and any other number such as 2
     * all give false.
     */
    public static boolean isAutotakeAllowed(FunctionalPermissions f) {
        return safeGetFT2Value(f, FT2ValuesEnum.AUTO_ACCEPT_IS_ALLOWED) == 1;
    }

    public static int getServerAutoAcceptVersion(FunctionalPermissions f) {
        return safeGetFT2Value(f, FT2ValuesEnum.AUTO_ACCEPT_PROTOCOL_VERSION);
    }

    public static boolean doesServerSupportEtherState(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.EFCI);
    }

    public static boolean isConferenceCallEnabled(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.CONFERENCE_CALL_ENABLED);
    }

    public static boolean isAllowedToSeeRating(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.RATING_ENABLED);
    }

    public static boolean isAllowedToUseTaximeter(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.TAXIMETER_USAGE_ALLOWED);
    }

    public static boolean isAllowedToCreateTaximeterOrders(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.CREATE_TAXIMETER_ORDER_ENABLED);
    }

    public static boolean doesServerIdleLogicFromServer(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.ACTUAL_IDLING);
    }

    public static boolean isSharingGpsDataMandatory(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.MANDATORY_SHARE_GPS);
    }

    /**
     * The four extended-filter limits below read 0 when the FT2 map or entry is absent, which
     * callers cannot tell apart from a real limit of 0.
     */
    public static int getExtendedFilterMaxBlocks(FunctionalPermissions f) {
        return safeGetFT2Value(f, FT2ValuesEnum.EXTENDED_FILTER_MAX_BLOCKS);
    }

    public static int getExtendedFilterMaxSectorsPerBlock(FunctionalPermissions f) {
        return safeGetFT2Value(f, FT2ValuesEnum.EXTENDED_FILTER_MAX_SECTORS_PER_BLOCK);
    }

    public static int getExtendedFilterMaxSymbolsInPattern(FunctionalPermissions f) {
        return safeGetFT2Value(f, FT2ValuesEnum.EXTENDED_FILTER_MAX_SYMBOLS_IN_STREET_PATTERN);
    }

    public static int getExtendedFilterMaxAsterisksInPattern(FunctionalPermissions f) {
        return safeGetFT2Value(f, FT2ValuesEnum.EXTENDED_FILTER_MAX_ASTERISKS_IN_STREET_PATTERN);
    }

    /**
     * Passes 0 explicitly, matching the two-argument default, so a result of 0 also stands for an
     * absent FT2 map.
     */
    public static int getServerExtendedFilterVersion(FunctionalPermissions f) {
        return safeGetFT2Value(f, FT2ValuesEnum.EXTENDED_FILTER_VERSION, 0);
    }

    public static boolean isDriverStateAllowed(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.DRIVER_STATUSES_ENABLED);
    }

    public static boolean doesServerSupportBalanceHistory(FunctionalPermissions f) {
        return safeGetFPValue(f, FunctionalPermissionsEnum.BALANCE_HISTORY);
    }

    /**
     * Each constant pairs a permission with the short token held in packetValue, which is what the
     * enum offers for matching packet text; the queries in this class compare constants, not
     * tokens.
     */
    public static enum FunctionalPermissionsEnum {
        MENU_LATE("ML"), MENU_SEND_OUT_PASSENGER("MO"), MENU_WITH_PASSENGER("MW"), MENU_ROUTE_PROLONGATION("MR"),
        MENU_AT_ADDRESS("MA"), MENU_HOME("MH"), MENU_CANNOT_FIND("MF"), MENU_STANDING("MS"), MENU_CLOSE_ORDER("MC"),
        MENU_LEAVE_FROM_ORDER("MFO"), MENU_CALL_DISPATCHER("MD"), MENU_SEND_MESSAGE("MM"), MENU_GIVE_SECTORS_INFO("MSI"),
        MENU_GIVE_FULL_SECTORS_INFO("MFSI"), MENU_RELEASE_PLACE_FROM_QUEUE("MG"), MENU_VOLUME("MV"), MENU_LAST_ORDER_INFO("MOI"),
        MENU_CAR_IS_WAITING("MCW"), SECTOR_MONITORING_ENABLED("SM"), UPDATE_DISABLED("UD"), VOLUME_ENABLED("MV"),
        CONFERENCE_CALL_ENABLED("OC"), SIMPLE_FILTER_BY_TARIFF_ENABLED("FT1"), EXTENDED_FILTER_ENABLED("FT2"),
        AT_ADDRESS_DISTANCE_LIMIT_ENABLED("MAR"), EFCI("EFCI"), DRIVER_STATUSES_ENABLED("DS"), TAXIMETER_USAGE_ALLOWED("TT"),
        CREATE_TAXIMETER_ORDER_ENABLED("CT0"), RATING_ENABLED("CR"), CAN_SEND_ORDER_ID_IN_RELATED_PACKETS("OI"),
        ETHER_ORDER_DELIVERY_TIMES_PREFIX("ET"), MANDATORY_ORDER_DELIVERY_TIMES_PREFIX("DT"), WILL_BE_LATER_DELIVERY_TIMES_PREFIX("LT"),
        MANDATORY_SHARE_GPS("MSG"), BALANCE_HISTORY("BH"), ACTUAL_IDLING("CWS");
        /**
         * Public and final, so it can be read directly as well as through getPacketValue.
         */
        public final String packetValue;

        private FunctionalPermissionsEnum(String packetValue) {
            this.packetValue = packetValue;
        }

        public String getPacketValue() {
            return this.packetValue;
        }
    }

    /**
     * Only the ordinal of these constants is used, as the index into the FT2 value map, so
     * inserting or reordering constants changes which stored number each getter reads.
     */
    public static enum FT2ValuesEnum {
        EXTENDED_FILTER_VERSION, EXTENDED_FILTER_MAX_BLOCKS, EXTENDED_FILTER_MAX_SECTORS_PER_BLOCK,
        EXTENDED_FILTER_MAX_SYMBOLS_IN_STREET_PATTERN, EXTENDED_FILTER_MAX_ASTERISKS_IN_STREET_PATTERN,
        AUTO_ACCEPT_PROTOCOL_VERSION, AUTO_ACCEPT_IS_ALLOWED;
    };
}
