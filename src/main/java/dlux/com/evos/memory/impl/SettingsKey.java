/*
 * Holds the string keys that identify settings and cached state, as public static final constants.
 * Because they are compile-time constants, Java copies their values into each class that reads
 * them, so a changed value only reaches code that is recompiled. Callers refer to the constant
 * names, but only the strings are matched, so renaming a constant is harmless while editing a
 * string makes it a different key.
 */
package dlux.com.evos.memory.impl;

public class SettingsKey {

    /**
     * Several names do not match their strings: MESSAGES is "message" and MY_ORDERS is "myOrder",
     * so search by the string when tracing a key.
     */
    public static final String NOT_SHOW_UPDATE_NOTIFICATION_IN_CURRENT_VERSION = "NotShowUpdateNotificationInCurrentVersion";
    public static final String DID_USER_DECLINE_PERMISSIONS = "didUserDeclinePermissions";
    public static final String MESSAGES = "message";
    public static final String DRIVER_STATE = "DriverState";
    public static final String SENT_DAILY_EVENTS = "SentDailyEvents";
    public static final String PREVIOUS_VERSION = "PreviousVersion";
    public static final String GPS_ENABLED = "gpsEnabled";
    public static final String ETHER_SORT_CRITERION = "EtherSortCriterion";
    public static final String SCREEN_ORIENTATION = "ScreenOrientation";
    public static final String DEFAULT_NAVIGATOR = "DefaultNavigator";
    public static final String CURRENT_ORDER = "currentOrder";
    public static final String MY_ORDERS = "myOrder";
    public static final String SOS_CAPTION = "SosCaption";
    public static final String SPEAK_SECTOR_MAP = "SpeakSectorMap";
    public static final String SPEAK_SECTOR_VERSION = "SpeakSectorVersion";
    /**
     * The value ends in 2 while the name does not, so a search by name alone will not find the
     * string.
     */
    public static final String DETECTED_MESSAGE_LOST = "DetectedMessageLost2";
    public static final String WHATS_NEW_LAST_MESSAGE_NO = "WhatsNewLastMessageNo";
    public static final String THEME_SETTINGS_DIGITS_IN_TABS = "themeSettingsDigitsInTabs";
    public static final String THEME_SETTINGS_TEXT_BOLD = "themeSettingsTextBold";
    public static final String THEME_SETTINGS_BUTTONS_TEXT_SIZE = "themeSettingsButtonsTextSize";
    public static final String THEME_SETTINGS_TEXT_SIZE = "themeSettingsTextSize";
    public static final String THEME_SETTINGS_TABS_TEXT_SIZE = "themeSettingsTabsTextSize";
    public static final String IS_THEME_DARK = "isThemeDark";
    public static final String CAN_USER_CHANGE_SCREEN_ORIENTATION = "CanUserChangeScreenOrientation";
    /**
     * The value is spelled differently from the name; keep it exactly as written, since any change
     * makes it a different key.
     */
    public static final String TAXIMETER_TARIFF_OUT_OF_CITY = "tatimeterTariffOutOfCity";


    /**
     * AUDIO_WITH_VIBRO is one key, "vibro", separate from the per-event vibration keys further
     * down.
     */
    public static final String AUDIO_WITH_VIBRO = "vibro";
    public static final String AUDIO_VOLUME = "audioVolume";
    public static final String AUDIO_MESSAGE = "audioMessage";
    public static final String AUDIO_STATUS = "audioStatus";
    public static final String AUDIO_ORDER = "audioOrder";
    public static final String AUDIO_COLD_ETHER_ORDER = "audioColdEtherOrder";
    /**
     * The hot variant's string is "audioEtherOrder", with no "Hot", while the cold one spells out
     * "Cold"; its vibration and volume keys below follow the same string.
     */
    public static final String AUDIO_HOT_ETHER_ORDER = "audioEtherOrder";
    public static final String AUDIO_CANCEL_MY_ORDER = "audioCancelMyOrder";
    public static final String AUDIO_CLOSING = "audioClosing";
    public static final String AUDIO_RECONNECT = "audioReconnect";


    /**
     * Each event key above has a vibration key here, formed by appending Vibro to its string; for
     * example "audioOrder" becomes "audioOrderVibro".
     */
    public static final String AUDIO_MESSAGE_VIBRO = "audioMessageVibro";
    public static final String AUDIO_STATUS_VIBRO = "audioStatusVibro";
    public static final String AUDIO_ORDER_VIBRO = "audioOrderVibro";
    public static final String AUDIO_COLD_ETHER_ORDER_VIBRO = "audioColdEtherOrderVibro";
    public static final String AUDIO_HOT_ETHER_ORDER_VIBRO = "audioEtherOrderVibro";
    public static final String AUDIO_CANCEL_MY_ORDER_VIBRO = "audioCancelMyOrderVibro";
    public static final String AUDIO_CLOSING_VIBRO = "audioClosingVibro";
    public static final String AUDIO_RECONNECT_VIBRO = "audioReconnectVibro";

    /**
     * Volume keys append Volume the same way, so each of the eight events has three keys: base,
     * vibration and volume.
     */
    public static final String AUDIO_MESSAGE_VOLUME = "audioMessageVolume";
    public static final String AUDIO_STATUS_VOLUME = "audioStatusVolume";
    public static final String AUDIO_ORDER_VOLUME = "audioOrderVolume";
    public static final String AUDIO_COLD_ETHER_ORDER_VOLUME = "audioColdEtherOrderVolume";
    public static final String AUDIO_HOT_ETHER_ORDER_VOLUME = "audioEtherOrderVolume";
    public static final String AUDIO_CANCEL_MY_ORDER_VOLUME = "audioCancelMyOrderVolume";
    public static final String AUDIO_CLOSING_VOLUME = "audioClosingVolume";
    public static final String AUDIO_RECONNECT_VOLUME = "audioReconnectVolume";

    /**
     * The sector-queue event sits in its own block but follows the same base, Vibro and Volume
     * pattern.
     */
    public static final String AUDIO_FIRST_IN_SECTOR_QUEUE = "audioFirstInSectorQueue";
    public static final String AUDIO_FIRST_IN_SECTOR_QUEUE_VIBRO = "audioFirstInSectorQueueVibro";
    public static final String AUDIO_FIRST_IN_SECTOR_QUEUE_VOLUME = "audioFirstInSectorQueueVolume";

    /**
     * Version keys are separate entries from the data keys beside them; nothing in this class
     * links a data key to its version key.
     */
    public static final String MESSAGES_STORAGE_VERSION = "messagesStorageVersion";
    public static final String FILTER_STORAGE = "filterStorage";
    public static final String FILTER_STORAGE_VERSION = "filterStorageVersion";
    public static final String SIMPLE_FILTER_VERSION = "simpleFilterVersion";
    public static final String EXTENDED_FILTER_STORAGE = "extendedFilterStorage";
    public static final String EXTENDED_FILTER_STORAGE_VERSION = "extendedFilterStorageVersion";

    public static final String PATH_ORDER_MP3 = "pathOrderMP3";

    public static final String MY_ORDERS_STORAGE_VERSION = "myOrdersStorageVersion";
    public static final String HIDE_REMOVED_ETHER_ORDERS = "hideRemovedEtherOrders";

    /**
     * Names and strings differ here too: ETHER_ORDERS_TOGETHER is "etherOrderSettings", and the
     * mandatory-order default is "defaultAttachOrderArriveTime".
     */
    public static final String ETHER_ORDERS_TOGETHER = "etherOrderSettings";
    public static final String DEFAULT_DELIVERY_TIME_MANDATORY_ORDER = "defaultAttachOrderArriveTime";
    public static final String DEFAULT_DELIVERY_TIME_ETHER_ORDER = "defaultEtherOrderArriveTime";
    public static final String NETWORK_SETTINGS = "networkSettings";
    public static final String NETWORK_SETTINGS_VERSION = "networkSettingsVersion";

}
