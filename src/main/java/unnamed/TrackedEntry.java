package unnamed;

/**
 * A value a Tracker keeps, with the source it is read again from.
 */
public final class TrackedEntry {
    public final ValueSupplier source;
    public Object value;

    public TrackedEntry(ValueSupplier source) {
        this.source = source;
        // Read once here; Tracker.refresh reads it again.
        value = source.get();
    }
}
