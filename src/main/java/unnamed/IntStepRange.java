package unnamed;

/**
 * The ints from first to last (inclusive), step apart.
 */
public final class IntStepRange {
    private final int first;
    private final int last;
    private final int step;

    public IntStepRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public IntStepIterator iterator() {
        return new IntStepIterator(first, last, step);
    }
}
