package app.model;

/**
 * An empty row of PlaceholderAdapter.
 */
public final class PlaceholderItem {
}
