/*
 * Reads the java.version property once, when the class loads, and caches its major number for
 * every later call.
 */
package app.lib.support.internal;

/**
 * The major version of the running Java: 8 for "1.8.0_292", 17 for "17.0.15".
 */
public final class JavaVersion {
    private static final int majorVersion = parseMajorVersion(System.getProperty("java.version", ""));

    private JavaVersion() {
    }

    public static int getMajorVersion() {
        return majorVersion;
    }

    static int parseMajorVersion(String version) {
        String[] parts = version.split("[._\\-+]");
        try {
            int first = Integer.parseInt(parts[0]);
            // An old "1.x" version takes its second part, and a newer one takes its first. A value
            // whose first part is not a number gives -1.
            return first == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : first;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
