/*
 * Keeps one shared helper for making reflective members accessible: a ReflectiveAccessHelper when
 * DeviceInfo.sdkInt is below 9, otherwise a DefaultAccessibilityOverride.
 */
package userx.capture;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibilityOverride {

    public static final AccessibilityOverride instance;

    static {
        AccessibilityOverride helper;
        if (DeviceInfo.sdkInt < 9) {
            helper = new ReflectiveAccessHelper();
        } else {
            helper = new DefaultAccessibilityOverride();
        }
        instance = helper;
    }

    public abstract void makeAccessible(AccessibleObject ao);
}
