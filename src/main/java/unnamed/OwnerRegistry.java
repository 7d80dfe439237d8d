package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every provider's keys in a store, in the order they were added.
 */
public final class OwnerRegistry {
    /**
     * Copy-on-write: an iteration sees a snapshot, so entries can be added or removed while it
     * runs.
     */
    public final CopyOnWriteArrayList<OwnerEntry> entries = new CopyOnWriteArrayList<>();
}
