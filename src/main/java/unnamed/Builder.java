package unnamed;

import java.util.LinkedHashSet;

/**
 * Collects the items of a Batch, in the order given.
 */
public final class Builder {
    public final LinkedHashSet<Item> items = new LinkedHashSet<>();

    /**
     * Keeps only the outputs of this mode.
     */
    public void setMode(int mode) {
        // Items keep the order of the setMode calls, since the set is linked.
        items.add(new Item(mode));
    }
}
