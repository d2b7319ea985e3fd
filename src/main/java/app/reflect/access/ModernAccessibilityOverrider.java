/*
 * Overrides makeAccessible to try setAccessible(true) and swallow a RuntimeException. Callers must
 * expect that the object may still be inaccessible and can fail later, when it is used.
 */
package app.reflect.access;

import java.lang.reflect.AccessibleObject;

/**
 * Used from Java 9 on, where the module system may refuse access: a refusal leaves the object as
 * it was instead of failing the caller.
 */
public final class ModernAccessibilityOverrider extends AccessibilityOverrider {

  @Override public void makeAccessible(AccessibleObject object) {
    try {
      object.setAccessible(true);
    } catch (RuntimeException refused) {
      // InaccessibleObjectException: the package is not opened to this code.
    }
  }
}
