/*
 * Holds the app's display and order-list preferences as static fields, read once from
 * MemoryCommunicator during class initialization and written back by each setter under the same
 * key it was read from. Theme-dependent getters choose between paired dark and light constants or
 * resource ids on every call, so changing the theme with setThemeDark changes their results at
 * once. Colour values and colour-state lists are resolved from resources through the application's
 * base context while the class initializes, so the application object must exist before any
 * non-constant member of Settings is first touched.
 */
package dlux.com.evos.storage;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import dlux.com.evos.R;
import dlux.com.evos.memory.impl.MemoryCommunicator;
import dlux.com.evos.util.Utils;
import dlux.com.evos.view.MTCAApplication;

public class Settings {


    public enum Themes {
        DARK,
        LIGHT
    }

    public static final int DEFAULT_TEXT_SIZE = 22;
    public static final int DEFAULT_BUTTONS_TEXT_SIZE = 22;
    public static final int DEFAULT_TABS_TEXT_SIZE = 14;

    /**
     * Orientation mode values held in screenOrientation; canUserChangeScreenOrientation() compares
     * only against CAN_ROTATE_ORIENTATION, so any other stored number counts as not rotatable.
     */
    public static final int FIXED_ORIENTATION = 1;
    public static final int CAN_ROTATE_ORIENTATION = 2;

    public static final int BLUE_COLOR = -11184692;

    /**
     * Overwritten by loadTheme in the static block, so DARK is only the value seen before class
     * initialization finishes.
     */
    public static Themes theme = Themes.DARK;
    /**
     * Loaded from its own stored key in the static block, but the canUserChangeScreenOrientation()
     * method of the same name never reads it and derives its answer from screenOrientation
     * instead.
     */
    public static boolean canUserChangeScreenOrientation = true;
    public static int tvTextSize;
    public static int buttonsTextSize;
    public static int tabsTextSize;
    public static int screenOrientation;
    public static boolean isTextBold;
    public static boolean isDigitsInTabs;
    public static boolean isEtherOrdersListSortedByTimeOnly;
    public static boolean hideRemovedOrders;
    public static boolean isEtherTypesTogether;
    public static String speakSectorVersion;
    public static boolean isGlobalVibroEnable;

    public static int getBlueColor() {
        return BLUE_COLOR;
    }

    /**
     * These finals run in textual order before the static block below, each resolving a colour or
     * colour-state list once; a later theme change only chooses between the dark and light copies
     * already resolved.
     */
    public static final int DIVIDER_COLOR_LIGHT = ContextCompat.getColor(MTCAApplication.getApplication().getBaseContext(),
            R.color.lv_divider_light);
    public static final int DIVIDER_COLOR_DARK = ContextCompat.getColor(MTCAApplication.getApplication().getBaseContext(),
            R.color.lv_divider_dark);

    public static final int PROPERTIES_TEXT_COLOR_DARK_THEME = -8867374;
    public static final int PROPERTIES_TEXT_COLOR_LIGHT_THEME = -12020804;

    public static final ColorStateList TV_TEXT_COLOR_DARK =
            ContextCompat.getColorStateList(MTCAApplication.getApplication().getBaseContext(), R.color.tv_text_color_selector_dark);
    public static final ColorStateList TV_TEXT_COLOR_LIGHT =
            ContextCompat.getColorStateList(MTCAApplication.getApplication().getBaseContext(), R.color.tv_text_color_selector_light);

    public static final ColorStateList TV_SECONDARY_TEXT_COLOR_DARK =
            ContextCompat.getColorStateList(MTCAApplication.getApplication().getBaseContext(), R.color.tv_secondary_text_color_selector_dark);
    public static final ColorStateList TV_SECONDARY_TEXT_COLOR_LIGHT =
            ContextCompat.getColorStateList(MTCAApplication.getApplication().getBaseContext(), R.color.tv_secondary_text_color_selector_light);

    public static final int TV_HEADER_BACKGROUND_COLOR_DARK =
            ContextCompat.getColor(MTCAApplication.getApplication().getBaseContext(), R.color.tv_header_background_color_dark);
    public static final int TV_HEADER_BACKGROUND_COLOR_LIGHT =
            ContextCompat.getColor(MTCAApplication.getApplication().getBaseContext(), R.color.tv_header_background_color_light);

    public static final int DISABLE_TEXT_COLOR_DARK = -14342880;
    public static final int DISABLE_TEXT_COLOR_LIGHT = -2763312;

    public static final ColorStateList PROBLEM_TEXT_COLOR =
            ContextCompat.getColorStateList(MTCAApplication.getApplication().getBaseContext(), R.color.tv_problem_color_selector);

    public static final int TITLE_TEXT_COLOR_THEME_LIGHT = -14540254;
    public static final int TITLE_TEXT_COLOR_THEME_DARK = -3355444;

    static {

        MTCAApplication.getApplication().getResources();

        loadTheme();

        // Each preference is read by key, with a fallback where one is given; the setters further
        // down persist under these same keys, so renaming a key here means renaming it in the
        // matching setter too.
        tvTextSize = MemoryCommunicator.getInt("themeSettingsTextSize", DEFAULT_TEXT_SIZE);
        buttonsTextSize = MemoryCommunicator.getInt("themeSettingsButtonsTextSize",
                DEFAULT_BUTTONS_TEXT_SIZE);
        tabsTextSize = MemoryCommunicator.getInt("themeSettingsTabsTextSize", DEFAULT_TABS_TEXT_SIZE);

        screenOrientation = MemoryCommunicator.getInt("ScreenOrientation",
                CAN_ROTATE_ORIENTATION);

        isTextBold = MemoryCommunicator.getBoolean("themeSettingsTextBold");
        isDigitsInTabs = MemoryCommunicator.getBoolean("themeSettingsDigitsInTabs");
        isEtherOrdersListSortedByTimeOnly = MemoryCommunicator.getBoolean("EtherSortCriterion");
        canUserChangeScreenOrientation = MemoryCommunicator
                .getBoolean("CanUserChangeScreenOrientation");
        hideRemovedOrders = MemoryCommunicator.getBoolean("hideRemovedEtherOrders");
        // Unlike the other booleans, this one passes true as the fallback, so ether types are
        // grouped together until the user turns it off.
        isEtherTypesTogether = MemoryCommunicator.getBoolean("etherOrderSettings", true);
        speakSectorVersion = MemoryCommunicator.getString("SpeakSectorVersion");

        if (Utils.isInDebugMode(MTCAApplication.getApplication())){
            isGlobalVibroEnable = MemoryCommunicator.getBoolean("vibro", false);
        } else {
            isGlobalVibroEnable = MemoryCommunicator.getBoolean("vibro", false);
        }

    }

    /**
     * Answers from screenOrientation alone; for example a stored 1 (FIXED_ORIENTATION), or any
     * value other than 2, gives false.
     */
    public static boolean canUserChangeScreenOrientation() {
        return screenOrientation == CAN_ROTATE_ORIENTATION;
    }

    /**
     * The trailing fallback in this and the similar theme getters is reached only when theme is
     * null, since Themes has just DARK and LIGHT; getButtonsTextColor, getSecondaryTextColor and
     * getTextColor use a plain else and return the light value in that case.
     */
    public static int getBackgroundColor() {
        if (theme == Themes.DARK)
            return Color.BLACK;
        else if (theme == Themes.LIGHT)
            return Color.WHITE;

        return 0;
    }

    public static int getBackgroundIdForFirstActivity() {
        if (theme == Themes.DARK)
            return R.drawable.bg_black;
        else if (theme == Themes.LIGHT)
            return R.drawable.bg_white;

        return 0;
    }

    public static ColorStateList getButtonsTextColor() {
        if (theme == Themes.DARK)
            return TV_TEXT_COLOR_DARK;
        else
            return TV_TEXT_COLOR_LIGHT;
    }

    /**
     * Stored as an int and widened to float here, so sizes set through the setters always come
     * back as whole numbers.
     */
    public static float getButtonsTextSize() {
        return buttonsTextSize;
    }

    /**
     * Reads the stored ether-order arrival time, passing the integer resource as the fallback to
     * getInt.
     */
    public static int getDefaultDeliveryTimeForEtherOrders(Resources mResources) {
        return MemoryCommunicator.getInt("defaultEtherOrderArriveTime",
                mResources.getInteger(R.integer.default_arrival_time_for_ether_orders));
    }

    /**
     * The ether-order time is used only when no value has been stored under the mandatory key.
     */
    public static int getDefaultDeliveryTimeForMandatoryOrders(Resources mResources) {
        // Fallback chain is the mandatory key, then the ether key, then the integer resource;
        // because setDefaultDeliveryTimeForEtherOrders also writes the mandatory key, a mandatory
        // value set on its own lasts only until the next ether change.
        return MemoryCommunicator.getInt("defaultAttachOrderArriveTime",
                getDefaultDeliveryTimeForEtherOrders(mResources));
    }

    public static int getDialogTheme() {
        if (isThemeDark())
            return R.style.MTKATheme_Dialog_Dark;

        return R.style.MTKATheme_Dialog_Light;
    }

    public static int getDisableTextColor() {
        if (theme == Themes.DARK)
            return DISABLE_TEXT_COLOR_DARK;
        else if (theme == Themes.LIGHT)
            return DISABLE_TEXT_COLOR_LIGHT;

        return Color.WHITE;
    }

    public static int getDividerColor() {
        if (theme == Themes.DARK)
            return DIVIDER_COLOR_DARK;
        else if (theme == Themes.LIGHT)
            return DIVIDER_COLOR_LIGHT;

        return 0;
    }

    public static int getHeaderBackgroundColor() {
        if (isThemeDark())
            return TV_HEADER_BACKGROUND_COLOR_DARK;

        return TV_HEADER_BACKGROUND_COLOR_LIGHT;
    }

    public static int getHeaderTextColor() {
        if (isThemeDark())
            return Color.WHITE;

        return Color.BLACK;
    }

    public static boolean getHideRemovedOrders() {
        return hideRemovedOrders;
    }

    public static ColorStateList getProblemTextColor() {
        return PROBLEM_TEXT_COLOR;
    }

    public static int getPropertiesTextColor() {
        if (theme == Themes.DARK)
            return PROPERTIES_TEXT_COLOR_DARK_THEME;
        else if (theme == Themes.LIGHT)
            return PROPERTIES_TEXT_COLOR_LIGHT_THEME;

        return Color.WHITE;
    }

    public static int getScreenOrientation() {
        return screenOrientation;
    }

    public static ColorStateList getSecondaryTextColor() {
        if (theme == Themes.DARK)
            return TV_SECONDARY_TEXT_COLOR_DARK;
        else
            return TV_SECONDARY_TEXT_COLOR_LIGHT;
    }

    /**
     * Returns a colour resource id rather than a resolved colour, unlike getSecondaryTextColor, so
     * callers must resolve it against a context.
     */
    public static int getSecondaryTextEnabledColorId() {
        if (theme == Themes.DARK)
            return R.color.tv_secondary_text_color_dark;
        else if (theme == Themes.LIGHT)
            return R.color.tv_secondary_text_color_light;

        return 0;
    }

    public static String getSpeakSectorVersion() {
        return speakSectorVersion;
    }

    public static float getTabsTextSize() {
        return tabsTextSize;
    }

    public static ColorStateList getTextColor() {
        if (theme == Themes.DARK)
            return TV_TEXT_COLOR_DARK;
        else
            return TV_TEXT_COLOR_LIGHT;
    }

    public static int getTextEnabledColorId() {
        if (theme == Themes.DARK)
            return R.color.tv_text_color_dark;
        else if (theme == Themes.LIGHT)
            return R.color.tv_text_color_light;

        return 0;
    }

    public static float getTextSize() {
        return tvTextSize;
    }

    public static int getTheme() {
        if (isThemeDark())
            return R.style.MTKATheme_Dark;

        return R.style.MTKATheme_Light;
    }

    public static Themes getThemeEnum() {
        return theme;
    }

    public static int getTitleTextColor() {
        if (theme == Themes.DARK)
            return TITLE_TEXT_COLOR_THEME_DARK;
        else if (theme == Themes.LIGHT)
            return TITLE_TEXT_COLOR_THEME_LIGHT;

        return Color.WHITE;
    }

    /**
     * Title text is two units larger than the body size; the default 22 gives 24.
     */
    public static float getTitleTextSize() {
        return tvTextSize + 2;
    }

    public static boolean isEtherOrdersListSortedByTimeOnly() {
        return isEtherOrdersListSortedByTimeOnly;
    }

    public static boolean isEtherTogether() {
        return isEtherTypesTogether;
    }

    public static boolean isGlobalVibroEnabled() {
        return isGlobalVibroEnable;
    }

    public static boolean isIsDigitsInTabs() {
        return isDigitsInTabs;
    }

    public static boolean isTextBold() {
        return isTextBold;
    }

    public static boolean isThemeDark() {
        return theme == Themes.DARK;
    }

    /**
     * Reads the stored flag with true as the fallback value; this changes theme in memory but
     * persists nothing, whereas setThemeDark both sets and stores the flag.
     */
    public static void loadTheme() {
        if (MemoryCommunicator.getBoolean("isThemeDark", true))
            theme = Themes.DARK;
        else
            theme = Themes.LIGHT;
    }

    /**
     * Each setter updates the in-memory field first and then persists under the key the static
     * block reads, so the value is visible immediately and is loaded again on the next class
     * initialization.
     */
    public static void setButtonsTextSize(int buttonsTextSize) {
        Settings.buttonsTextSize = buttonsTextSize;
        MemoryCommunicator.set("themeSettingsButtonsTextSize", buttonsTextSize);
    }

    public static void setChangeableScreenOrientation() {
        setScreenOrientation(CAN_ROTATE_ORIENTATION);
    }

    /**
     * Writes the same time under the mandatory key as well, keeping both defaults equal after
     * every ether change.
     */
    public static void setDefaultDeliveryTimeForEtherOrders(int time) {
        MemoryCommunicator.set("defaultEtherOrderArriveTime", time);
        setDefaultDeliveryTimeForMandatoryOrders(time);
    }

    public static void setDefaultDeliveryTimeForMandatoryOrders(int time) {
        MemoryCommunicator.set("defaultAttachOrderArriveTime", time);
    }

    public static void setEtherOrdersListSortedByTimeOnly(boolean isEtherOrdersListSortedByTimeOnly) {
        Settings.isEtherOrdersListSortedByTimeOnly = isEtherOrdersListSortedByTimeOnly;
        MemoryCommunicator.set("EtherSortCriterion", isEtherOrdersListSortedByTimeOnly);
    }

    public static void setEtherTogether(boolean isTogether) {
        isEtherTypesTogether = isTogether;
        MemoryCommunicator.set("etherOrderSettings", isTogether);
    }

    public static void setFixedPortraitScreenOrientation() {
        setScreenOrientation(FIXED_ORIENTATION);
    }

    public static void setGlobalVibroEnabled(boolean isGlobalVibroEnabled) {
        isGlobalVibroEnable = isGlobalVibroEnabled;
        MemoryCommunicator.set("vibro", isGlobalVibroEnabled);
    }

    public static void setHideRemovedOrders(boolean isHide) {
        Settings.hideRemovedOrders = isHide;
        MemoryCommunicator.set("hideRemovedEtherOrders", isHide);
    }

    public static void setIsDigitsInTabs(boolean isDigitsInTabs) {
        Settings.isDigitsInTabs = isDigitsInTabs;
        MemoryCommunicator.set("themeSettingsDigitsInTabs", isDigitsInTabs);
    }

    /**
     * Accepts any int without checking it against the two orientation constants; anything other
     * than CAN_ROTATE_ORIENTATION is then reported as not rotatable.
     */
    public static void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        MemoryCommunicator.set("ScreenOrientation", orientation);
    }

    public static void setSpeakSectorVersion(String speakSectorVer) {
        speakSectorVersion = speakSectorVer;
        MemoryCommunicator.set("SpeakSectorVersion", speakSectorVer);
    }

    public static void setTabsTextSize(int tabsTextSize) {
        Settings.tabsTextSize = tabsTextSize;
        MemoryCommunicator.set("themeSettingsTabsTextSize", tabsTextSize);
    }

    public static void setTextBold(boolean isTextBold) {
        Settings.isTextBold = isTextBold;
        MemoryCommunicator.set("themeSettingsTextBold", isTextBold);
    }

    /**
     * The float is truncated toward zero before storing, so 18.9 becomes 18 and getTextSize later
     * returns 18.0.
     */
    public static void setTextSize(float tvTextSize) {
        int textSize = (int) tvTextSize;

        Settings.tvTextSize = textSize;
        MemoryCommunicator.set("themeSettingsTextSize", textSize);
    }

    /**
     * Theme getters reflect the new value on their next call, and the flag is persisted so
     * loadTheme restores it.
     */
    public static void setThemeDark(boolean isThemeDark) {
        if (isThemeDark)
            theme = Themes.DARK;
        else
            theme = Themes.LIGHT;

        MemoryCommunicator.set("isThemeDark", isThemeDark);
    }
}
