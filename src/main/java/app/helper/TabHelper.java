/*
 * Adds one tab and its page to the given map; putting a tab that is already there replaces its
 * earlier page.
 */
package app.helper;

import java.util.Map;

/**
 * Fills the ordered map of tab to page that the tab screens build.
 */
public final class TabHelper {
    private TabHelper() {
    }

    public static <K, V> void put(Map<K, V> tabs, K tab, V page) {
        tabs.put(tab, page);
    }
}
