package unnamed;

/**
 * Keeps pending items; TaskRunnable kinds above 28 cancel them all. The map is null until one is
 * added.
 */
public final class RegistryHolder {
    /**
     * Same layout as Registry; only the cancelling kind differs.
     */
    public EntryMap entries;
}
