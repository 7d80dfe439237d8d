package unnamed;

import java.util.LinkedHashMap;

/**
 * A registry's pending items by key.
 */
public final class EntryMap extends LinkedHashMap<Object, PendingItem> {
}
