/*
 * Makes reflective members accessible through setAccessible(true); AccessibilityOverrider picks it
 * below Java 9.
 */
package app.reflect.access;

import java.lang.reflect.AccessibleObject;

public final class LegacyAccessibilityOverrider extends AccessibilityOverrider {

  @Override public void makeAccessible(AccessibleObject object) {
    object.setAccessible(true);
  }
}
