/*
 * Holds two compile-time int constants, which Java inlines wherever they are referenced.
 */
package app.res.ids;

public final class FabDrawableIds {
    public static final int fab_shadow = 2131230967;
    public static final int fab_shadow_mini = 2131230968;
}
