/*
 * Reads the settings carried by a login-success packet that is already open as a VTDNav: sectors,
 * dynamic menu items, dispatcher phones, extra preferences, ping timing, on-screen timeouts and
 * functional permissions. Each reader is static and keeps no state, so callers may use them in any
 * order. Each one fetches raw element text or an attribute through the inherited getDataElement
 * helpers, using the tag names held in LoginSuccessTagsEnum, and then splits that text with
 * StringUtils patterns. parseFunctionalPermissions is the composite step: it builds a lookup
 * table, walks the semicolon-separated FP list, hands prefixed items to parseTime, parseDistance
 * and fillFT2Values, and then applies the standard-times flag.
 */
package dlux.com.evos.network.rx.xml.parsers;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.ximpleware.VTDNav;

import dlux.com.evos.model.impl.dao.DispatchPhone;
import dlux.com.evos.model.impl.dao.DynamicMenuItem;
import dlux.com.evos.network.rx.models.LoginSuccessAdditionalPreferences;
import dlux.com.evos.storage.FunctionalPermissions;
import dlux.com.evos.storage.FunctionalPermissionsUtils;
import dlux.com.evos.util.StringUtils;
import dlux.com.evos.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LoginSuccessXMLParser extends AbstractEtherOrdersXMLParser {


    /**
     * Maps each setting to the element or attribute name used in the packet; the last two
     * constants are keys inside the ADDITIONAL_PREFERENCES text, not element names.
     */
    public enum LoginSuccessTagsEnum {
        FP_ADD_STANDARD_MINUTES("AddStandardTimesMinutes"), ETHER_ORDERS_ALL("E"), KEEP_MESSAGE_ON_SCREEN_TIMEOUT("M"), KEEP_ORDER_ON_SCREEN_TIMEOUT("O"), CAN_DRIVER_DECLINE_MANDATORY_ORDER("MandatoryOrderDecline"), DISPATCHER_PHONES("CD"), SOS_CAPTION("SosCaption"), ADDITIONAL_PREFERENCES("I"), PING_TIMEOUT("P"), PING_INTERVAL("Interval"), INITIAL_ETHER_TAB_VIEW("InitialEtherFolders"), ETHER_SORTING("ES"), FUNCTIONAL_PERMISSIONS("FP"), SECTORS("S"), SECTORS_HASH("SH"), DYNAMIC_MENU("DM"), ADDITIONAL_PREFERENCES_KEY_CURRENCY("c"), ADDITIONAL_PREFERENCES_KEY_COST_SIGNIFICANT_DIGITS("csd");
        public final String packetValue;

        LoginSuccessTagsEnum(String packetValue) {
            this.packetValue = packetValue;
        }

        public String getPacketValue() {
            return packetValue;
        }
    }

    public static String getSectorsHash(VTDNav rootElement) {
        return getDataElementValueString(rootElement, LoginSuccessTagsEnum.SECTORS_HASH.packetValue);
    }

    /**
     * Returns null rather than an empty array when the element is absent or empty; otherwise each
     * line becomes one sector.
     */
    static public String[] getSectors(VTDNav rootElement) {
        String sectorsString = getDataElementValueString(rootElement, LoginSuccessTagsEnum.SECTORS.packetValue);
        if (TextUtils.isEmpty(sectorsString)) {
            return null;
        } else {
            return StringUtils.PATTERN_NEXT_LINE.split(sectorsString);
        }
    }

    /**
     * Items are separated by PATTERN_DOUBLE_NEXT_LINE and fields within an item by
     * PATTERN_NEXT_LINE; the result has one slot per item, even for items whose field count is
     * neither 2 nor 3.
     */
    public static DynamicMenuItem[] getDynamicMenu(VTDNav rootElement) {
        String loginSuccessAdditionalPreferences_String = getDataElementValueString(rootElement, LoginSuccessTagsEnum.DYNAMIC_MENU.packetValue);
        if (TextUtils.isEmpty(loginSuccessAdditionalPreferences_String)) {
            return null;
        }

        String[] tempArr = StringUtils.PATTERN_DOUBLE_NEXT_LINE.split(loginSuccessAdditionalPreferences_String);
        DynamicMenuItem[] dynamicMenuItems = new DynamicMenuItem[tempArr.length];
        String pastParts[];
        for (int i = 0; i < dynamicMenuItems.length; ++i) {
            pastParts = StringUtils.PATTERN_NEXT_LINE.split(tempArr[i]);
            // Two fields use the two-argument constructor; with three, the third is parsed with
            // Integer.parseInt, so a non-numeric third line throws NumberFormatException. Any
            // other field count leaves this slot null.
            if (pastParts.length == 2) {
                dynamicMenuItems[i] = new DynamicMenuItem(pastParts[0], pastParts[1]);
            } else if (pastParts.length == 3) {
                dynamicMenuItems[i] = new DynamicMenuItem(pastParts[0], pastParts[1], Integer.parseInt(pastParts[2] == null ? "0" : pastParts[2]));
            }
        }

        return dynamicMenuItems;

    }


    /**
     * Always returns a preferences object, even when the element is missing, in which case every
     * key lookup below finds nothing.
     */
    public static LoginSuccessAdditionalPreferences getAdditionalPreferences(VTDNav rootElement) {
        String loginSuccessAdditionalPreferences_String = getDataElementValueString(rootElement, LoginSuccessTagsEnum.ADDITIONAL_PREFERENCES.packetValue);
        String[] tempArr = TextUtils.isEmpty(loginSuccessAdditionalPreferences_String) ? new String[0] : StringUtils.PATTERN_NEXT_LINE.split(loginSuccessAdditionalPreferences_String);
        Map<String, String> prefMap = new HashMap<>(tempArr.length);
        for (String temp : tempArr) {
            // Index 0 is the key and index 1 the value, so each line needs a separator or indexing
            // fails; text after a second separator is dropped, and a repeated key keeps its last
            // value.
            String[] temp2 = StringUtils.PATTERN_COLON.split(temp);
            prefMap.put(temp2[0], temp2[1]);
        }
        LoginSuccessAdditionalPreferences preferences = new LoginSuccessAdditionalPreferences();
        preferences.setCurrency(prefMap.get(LoginSuccessTagsEnum.ADDITIONAL_PREFERENCES_KEY_CURRENCY.getPacketValue()));
        // Integer.MIN_VALUE is passed as the default for a missing or unparsable "csd" entry,
        // while a missing currency stays null.
        preferences.setCostSignificantDigits(Utils.parseInt(prefMap.get(LoginSuccessTagsEnum.ADDITIONAL_PREFERENCES_KEY_COST_SIGNIFICANT_DIGITS.getPacketValue()), Integer.MIN_VALUE));
        return preferences;
    }

    /**
     * Result is never below 15. For example, P=60 with no Interval attribute gives 60-20=40, and
     * P=30 gives 10, which is raised to 15.
     */
    public static int getPingInterval(VTDNav rootElement) {
        int interval = getDataElementAttributeInt(rootElement, LoginSuccessTagsEnum.PING_TIMEOUT.packetValue, LoginSuccessTagsEnum.PING_INTERVAL.packetValue, 0);

        int defaultTimeout = 0;
        int timeout = getPingTimeout(rootElement, 90);

        // No explicit interval: derive it from the ping timeout
        if (interval <= 0) {
            // Only a positive timeout read with default 0 replaces defaultTimeout; otherwise it
            // stays 0, the interval becomes -20, and the floor below turns it into 15.
            if (getPingTimeout(rootElement, defaultTimeout) > 0) {
                defaultTimeout = timeout;
            }
            interval = defaultTimeout - 20;
        }

        if (interval < 15) {
            interval = 15;
        }
        return interval;
    }


    public static int getPingTimeout(VTDNav rootElement, int defaulTimeout) {
        return getDataElementValueInt(rootElement, LoginSuccessTagsEnum.PING_TIMEOUT.packetValue, defaulTimeout);
    }


    public static int getKeepMessageOnDisplayTime(VTDNav rootElement) {
        return getDataElementValueInt(rootElement, LoginSuccessTagsEnum.KEEP_MESSAGE_ON_SCREEN_TIMEOUT.packetValue, 0);
    }

    static public int getKeepMyOrderOnDisplayTime(VTDNav rootElement) {
        return getDataElementValueInt(rootElement, LoginSuccessTagsEnum.KEEP_ORDER_ON_SCREEN_TIMEOUT.packetValue, 0);
    }

    public static String getSOSCaption(VTDNav rootElement) {
        return getDataElementValueString(rootElement, LoginSuccessTagsEnum.SOS_CAPTION.packetValue);
    }


    /**
     * Same layout as the dynamic menu: blocks separated by double line breaks, each needing at
     * least two lines (name and number order as passed to DispatchPhone), or indexing fails; extra
     * lines are ignored.
     */
    public static DispatchPhone[] getDispatchPhones(VTDNav rootElement) {
        String loginSuccessAdditionalPreferences_String = getDataElementValueString(rootElement, LoginSuccessTagsEnum.DISPATCHER_PHONES.packetValue);
        if (TextUtils.isEmpty(loginSuccessAdditionalPreferences_String)) {
            return null;
        }
        String[] tempArr = StringUtils.PATTERN_DOUBLE_NEXT_LINE.split(loginSuccessAdditionalPreferences_String);
        DispatchPhone[] additionalPhones = new DispatchPhone[tempArr.length];
        String pastParts[];
        for (int i = 0; i < additionalPhones.length; ++i) {
            pastParts = StringUtils.PATTERN_NEXT_LINE.split(tempArr[i]);
            additionalPhones[i] = new DispatchPhone(pastParts[0], pastParts[1]);
        }
        return additionalPhones;
    }


    /**
     * Read as the AddStandardTimesMinutes attribute on the FP element, defaulting to false.
     */
    public static boolean getAddStandardTimesMinutes(VTDNav rootElement) {
        return getDataElementAttributeBoolean(rootElement, LoginSuccessTagsEnum.FUNCTIONAL_PERMISSIONS.getPacketValue(), LoginSuccessTagsEnum.FP_ADD_STANDARD_MINUTES.getPacketValue(), false);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; absent text or any other
     * value gives false.
     */
    public static boolean canDriverDeclineMandatoryOrder(VTDNav rootElement) {
        return Boolean.parseBoolean(getDataElementValueString(rootElement, LoginSuccessTagsEnum.CAN_DRIVER_DECLINE_MANDATORY_ORDER.getPacketValue()));
    }

    public static String getFunctionalPermissionsString(VTDNav rootElement) {
        return getDataElementValueString(rootElement, LoginSuccessTagsEnum.FUNCTIONAL_PERMISSIONS.packetValue);
    }

    /**
     * Reverse lookup from packet value to constant, rebuilt on each call; if two constants share a
     * packet value, the later one in declaration order wins.
     */
    public static HashMap<String, FunctionalPermissionsUtils.FunctionalPermissionsEnum> getStringToKeyMap() {
        HashMap<String, FunctionalPermissionsUtils.FunctionalPermissionsEnum> stringToKeyMap = new HashMap<>(FunctionalPermissionsUtils.FunctionalPermissionsEnum.values().length);
        for (FunctionalPermissionsUtils.FunctionalPermissionsEnum fpe : FunctionalPermissionsUtils.FunctionalPermissionsEnum.values()) {
            stringToKeyMap.put(fpe.getPacketValue(), fpe);
        }
        return stringToKeyMap;
    }

    /**
     * Skips exactly the first two characters, whatever the prefix length, and parses the rest, so
     * "ab12" gives 12. Items shorter than three characters return Integer.MIN_VALUE, which callers
     * treat as "skip"; an unparsable remainder gets the default 0.
     */
    public static int parseTime(String item) {
        if (item.length() < 3) {
            return Integer.MIN_VALUE;
        }
        final String minutesString = item.substring(2);
        return Utils.parseInt(minutesString, 0);
    }

    /**
     * Without a colon, Integer.MAX_VALUE is returned, the same value parseFunctionalPermissions
     * starts with; otherwise the text after the first colon is parsed with default 0, so "x:500"
     * gives 500.
     */
    public static int parseDistance(String item) {
        if (!item.contains(":")) {
            return Integer.MAX_VALUE;
        }
        final String distanceString = item.substring(item.indexOf(":") + 1);
        return Utils.parseInt(distanceString, 0);
    }

    /**
     * Null or empty input returns null, while input without a colon returns an empty array, so
     * callers can tell the two cases apart.
     */
    public static SparseIntArray fillFT2Values(String ftValuesString) {
        if (TextUtils.isEmpty(ftValuesString)) return null;
        SparseIntArray result = new SparseIntArray();

        final int colonIndex = ftValuesString.indexOf(':');
        if (colonIndex < 0) return result;

        final String values = ftValuesString.substring(colonIndex + 1);
        final String[] intArrayAsStringArray = StringUtils.PATTERN_COMMA.split(values);

        int value;
        // Keys are positions 0..n-1, so ":3,x,7" gives {0:3, 1:0, 2:7}; an input ending in ":"
        // yields one empty entry that fails parsing and becomes {0:0}. Keys only increase, which
        // suits SparseIntArray.append.
        for (int i = 0, length = intArrayAsStringArray.length; i < length; i++) {
            try {
                value = Integer.parseInt(intArrayAsStringArray[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                value = 0;
            }
            result.append(i, value);
        }
        return result;
    }

    /**
     * Starts from a fresh FunctionalPermissions, copies in the mandatory-decline flag read from
     * its own element, and then replaces the permission set and delivery-time sets with values
     * built from the FP list.
     */
    public static FunctionalPermissions parseFunctionalPermissions(VTDNav rootElement) {
        final HashMap<String, FunctionalPermissionsUtils.FunctionalPermissionsEnum> stringToKeyMap = getStringToKeyMap();
        final FunctionalPermissions functionalPermissions = new FunctionalPermissions();
        functionalPermissions.setCanDriverDeclineMandatoryOrder(canDriverDeclineMandatoryOrder(rootElement));
        final String functionalPermissionsPacketValueString = LoginSuccessXMLParser.getFunctionalPermissionsString(rootElement);
        final String[] functionalPermissionsPacketValueArray = StringUtils.PATTERN_SEMICOLON.split(functionalPermissionsPacketValueString);

        HashSet<FunctionalPermissionsUtils.FunctionalPermissionsEnum> values = new HashSet<>();
        HashSet<Integer> etherOrderDeliveryTimes = new HashSet<>();
        HashSet<Integer> mandatoryOrderDeliveryTimes = new HashSet<>();
        HashSet<Integer> willBeLaterDeliveryTimes = new HashSet<>();
        int maxDistanceToSendMessage = Integer.MAX_VALUE;

        // An exact match on a known packet value is checked first; only unmatched items fall
        // through to the prefix checks, in this order, and the first prefix that fits wins. Items
        // matching nothing are ignored.
        for (String element : functionalPermissionsPacketValueArray) {
            if (stringToKeyMap.containsKey(element)) {
                values.add(stringToKeyMap.get(element));
            } else if (element.startsWith(FunctionalPermissionsUtils.FunctionalPermissionsEnum.EXTENDED_FILTER_ENABLED.getPacketValue())) {
                functionalPermissions.setFt2Values(fillFT2Values(element));
                values.add(FunctionalPermissionsUtils.FunctionalPermissionsEnum.EXTENDED_FILTER_ENABLED);
            } else if (element.startsWith(FunctionalPermissionsUtils.FunctionalPermissionsEnum.ETHER_ORDER_DELIVERY_TIMES_PREFIX.getPacketValue())) {
                final int time = parseTime(element);
                if (time != Integer.MIN_VALUE) {
                    etherOrderDeliveryTimes.add(time);
                }
            } else if (element.startsWith(FunctionalPermissionsUtils.FunctionalPermissionsEnum.MANDATORY_ORDER_DELIVERY_TIMES_PREFIX.getPacketValue())) {
                final int time = parseTime(element);
                if (time != Integer.MIN_VALUE) {
                    mandatoryOrderDeliveryTimes.add(time);
                }
            } else if (element.startsWith(FunctionalPermissionsUtils.FunctionalPermissionsEnum.WILL_BE_LATER_DELIVERY_TIMES_PREFIX.getPacketValue())) {
                final int time = parseTime(element);
                if (time != Integer.MIN_VALUE) {
                    willBeLaterDeliveryTimes.add(time);
                }
            } else if (element.startsWith(FunctionalPermissionsUtils.FunctionalPermissionsEnum.AT_ADDRESS_DISTANCE_LIMIT_ENABLED.getPacketValue())) {
                // If the list holds several distance items, the last one wins.
                maxDistanceToSendMessage = parseDistance(element);
            }
        }

        // When the flag is set, 5, 10 and 15 minutes are added to each delivery-time set (sets
        // drop duplicates), two permissions are forced on, and the simple tariff filter is forced
        // off, overriding whatever the FP list said.
        boolean addStandardTimes = getAddStandardTimesMinutes(rootElement);
        if (addStandardTimes) {
            etherOrderDeliveryTimes.add(5);
            etherOrderDeliveryTimes.add(10);
            etherOrderDeliveryTimes.add(15);

            mandatoryOrderDeliveryTimes.add(5);
            mandatoryOrderDeliveryTimes.add(10);
            mandatoryOrderDeliveryTimes.add(15);

            willBeLaterDeliveryTimes.add(5);
            willBeLaterDeliveryTimes.add(10);
            willBeLaterDeliveryTimes.add(15);

            values.add(stringToKeyMap.get(FunctionalPermissionsUtils.FunctionalPermissionsEnum.RATING_ENABLED.getPacketValue()));
            values.add(stringToKeyMap.get(FunctionalPermissionsUtils.FunctionalPermissionsEnum.DRIVER_STATUSES_ENABLED.getPacketValue()));
            values.remove(stringToKeyMap.get(FunctionalPermissionsUtils.FunctionalPermissionsEnum.SIMPLE_FILTER_BY_TARIFF_ENABLED.getPacketValue()));

        }
        functionalPermissions.setValues(values);
        functionalPermissions.setEtherOrderDeliveryTimes(etherOrderDeliveryTimes);
        functionalPermissions.setMandatoryOrderDeliveryTimes(mandatoryOrderDeliveryTimes);
        functionalPermissions.setWillBeLaterDeliveryTimes(willBeLaterDeliveryTimes);
        functionalPermissions.setMaxDistanceToSendMessage(maxDistanceToSendMessage);
        return functionalPermissions;
    }
}
