package unnamed;

/**
 * Keeps pending items; TaskRunnable kind 15 cancels them all. The map is null until one is added.
 */
public final class Registry {
    /**
     * Not final, so the map can be created when the first item is added.
     */
    public EntryMap entries;
}
