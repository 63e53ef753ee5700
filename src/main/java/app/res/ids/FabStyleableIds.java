/*
 * Pairs an int array of 22 entries with 22 index constants, 0 through 21, each of which names one
 * position in that array. Code that reads the array through these constants relies on the two
 * staying in step.
 */
package app.res.ids;

public final class FabStyleableIds {
    /**
     * The order matters, because entry k is what index k points to:
     * FloatingActionButton[FloatingActionButton_fabSize] reads the seventh entry, at index 6.
     * Inserting an entry would shift every later index by one.
     */
    public static final int[] FloatingActionButton = new int[]{2130968660, 2130968661, 2130968676, 2130968856, 2130968867, 2130968890,
            2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968937,
            2130968946, 2130969055, 2130969087, 2130969100, 2130969113, 2130969116, 2130969120, 2130969292};
    /**
     * The indices run from 0 to 21 with no gaps, matching the array length of 22; an index of 22
     * or more would throw ArrayIndexOutOfBoundsException.
     */
    public static final int FloatingActionButton_backgroundTint = 0;
    public static final int FloatingActionButton_backgroundTintMode = 1;
    public static final int FloatingActionButton_borderWidth = 2;
    public static final int FloatingActionButton_elevation = 3;
    public static final int FloatingActionButton_ensureMinTouchTargetSize = 4;
    public static final int FloatingActionButton_fabCustomSize = 5;
    public static final int FloatingActionButton_fabSize = 6;
    public static final int FloatingActionButton_fab_colorDisabled = 7;
    public static final int FloatingActionButton_fab_colorNormal = 8;
    public static final int FloatingActionButton_fab_colorPressed = 9;
    public static final int FloatingActionButton_fab_colorRipple = 10;
    public static final int FloatingActionButton_fab_shadow = 11;
    public static final int FloatingActionButton_fab_type = 12;
    public static final int FloatingActionButton_hideMotionSpec = 13;
    public static final int FloatingActionButton_hoveredFocusedTranslationZ = 14;
    public static final int FloatingActionButton_maxImageSize = 15;
    public static final int FloatingActionButton_pressedTranslationZ = 16;
    public static final int FloatingActionButton_rippleColor = 17;
    public static final int FloatingActionButton_shapeAppearance = 18;
    public static final int FloatingActionButton_shapeAppearanceOverlay = 19;
    public static final int FloatingActionButton_showMotionSpec = 20;
    public static final int FloatingActionButton_useCompatPadding = 21;
}
