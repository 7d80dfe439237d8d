package unnamed;

/**
 * One output that a Batch selects from, facing its mode (0, 1, 2 or -1).
 */
public final class Extra {
    /**
     * Item matches an Extra either by this mode or by the instance itself.
     */
    public final int mode;

    public Extra(int mode) {
        this.mode = mode;
    }
}
