package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A selector over outputs (Extras): select keeps, in order, the outputs that every item keeps.
 */
public final class Batch {
    // The shared batches of modes 0 and 1, which ResultHandler kinds 2 and 1 register.
    public static final Batch PRIMARY = new Batch(List.of(new Item(0)));
    public static final Batch SECONDARY = new Batch(List.of(new Item(1)));

    public final Collection<Item> items;

    public Batch(Collection<Item> items) {
        this.items = items;
    }

    public List select(List outputs) {
        List kept = new ArrayList();
        for (Object output : outputs) {
            // With no items every output is kept, since allMatch over nothing is true. Each output
            // must be an Extra, or the cast throws.
            if (items.stream().allMatch(item -> item.keeps((Extra) output))) {
                kept.add(output);
            }
        }
        return kept;
    }
}
