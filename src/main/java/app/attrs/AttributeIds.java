/*
 * Holds two public int array constants, one of seven values and one of two.
 */
package app.attrs;

public final class AttributeIds {
    public static final int[] styleAttrs = {16842931, 2130903669, 2130903670, 2130903671, 2130903720, 2130903730, 2130903731};
    public static final int[] themeAttrs = {2130903659, 2130904040};
}
