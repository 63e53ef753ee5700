/*
 * Holds one compile-time int constant, which Java inlines into every class that uses it.
 */
package app.res.ids;

public final class ColorIds {
    public static final int material_blue_500 = 2131099790;
}
