package unnamed;

import java.util.NoSuchElementException;

/**
 * Walks an IntStepRange (positive step) without boxing.
 */
public final class IntStepIterator {
    private final int last;
    private final int step;
    private int next;
    public boolean hasMore;

    public IntStepIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        next = first;
        hasMore = first <= last;
    }

    public int nextInt() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        int value = next;
        hasMore = value + step <= last;
        next = value + step;
        return value;
    }
}
