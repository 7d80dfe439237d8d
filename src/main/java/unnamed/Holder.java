package unnamed;

/**
 * A result: its value, its error and what it came from; all null for the empty result.
 */
public final class Holder {
    public final Object value;
    public final Object error;
    public final Object source;

    public Holder(Object value, Object error, Object source) {
        this.value = value;
        this.error = error;
        this.source = source;
    }
}
