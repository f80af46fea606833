/*
 * Turns off Java language access checks for the given member by calling setAccessible(true).
 */
package userx.capture;

import java.lang.reflect.AccessibleObject;

public final class ReflectiveAccessHelper extends AccessibilityOverride {
  @Override public void makeAccessible(AccessibleObject o) {
    o.setAccessible(true);
  }
}
