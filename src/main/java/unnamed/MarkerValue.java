package unnamed;

/**
 * A marker object told apart by identity; the kind says which marker it is.
 */
public final class MarkerValue {
    /**
     * There is no equals, so two markers of the same kind are still unequal.
     */
    public final byte kind;

    public MarkerValue(byte kind) {
        this.kind = kind;
    }
}
