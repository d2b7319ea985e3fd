package app.reflect.access;

import app.lib.support.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

/**
 * Adapter that abstracts the way we make reflection fields and
 * constructors accessible.
 */
public abstract class AccessibilityOverrider {

  /**
   * The overrider to use depending on the current java version.
   */
  public static final AccessibilityOverrider overrider =
      JavaVersion.getMajorVersion() < 9
          ? new LegacyAccessibilityOverrider()
          : new ModernAccessibilityOverrider();

  /**
   * Returns the adapter used to make reflection objects accessible
   * in the current java version.
   */
  public static AccessibilityOverrider getOverrider() {
    // Chosen once at class initialization; the Java version is not rechecked per call.
    return overrider;
  }

  /**
   * Make the given AccessibleObject (which can be a {@link java.lang.reflect.Field}
   * or a {@link java.lang.reflect.Constructor}) accessible.
   *
   * @param object the object to refer to in order to make it
   *               accessible
   */
  public abstract void makeAccessible(AccessibleObject object);
}
