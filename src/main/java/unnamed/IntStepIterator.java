package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an IntStepRange (positive step) without boxing.
 */
public final class IntStepIterator implements Iterator<Integer> {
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
        // Compared as long so that a step past Integer.MAX_VALUE ends the walk.
        hasMore = (long) value + step <= last;
        next = value + step;
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
