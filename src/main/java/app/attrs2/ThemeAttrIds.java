/*
 * Holds two public constant int arrays, four ids in themeAttrs and three in layoutAttrs, for other
 * code to read.
 */
package app.attrs2;

public final class ThemeAttrIds {
    public static final int[] themeAttrs = {
        2130903599,
        2130903887,
        2130903998,
        2130904123
    };

    public static final int[] layoutAttrs = {
        2130903150,
        2130903151,
        2130904092
    };
}
