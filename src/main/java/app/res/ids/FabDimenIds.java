/*
 * Holds five compile-time int constants with the fab_ prefix; Java inlines them, so a changed
 * value needs its users recompiled.
 */
package app.res.ids;

public final class FabDimenIds {
    public static final int fab_elevation_lollipop = 2131165336;
    public static final int fab_scroll_threshold = 2131165337;
    public static final int fab_shadow_size = 2131165338;
    public static final int fab_size_mini = 2131165339;
    public static final int fab_size_normal = 2131165340;
}
