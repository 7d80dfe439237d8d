package unnamed;

import java.util.HashMap;

/**
 * Tracked entries by key; callers hold lock while they read or refresh them.
 */
public final class Tracker {
    public final Object lock = new Object();
    public final HashMap<Key, TrackedEntry> entries = new HashMap<>();

    /**
     * Callers must hold lock, since this method takes no lock itself.
     */
    public void refresh(TrackedEntry entry) {
        entry.value = entry.source.get();
    }
}
