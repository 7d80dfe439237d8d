package unnamed;

/**
 * One test of a Batch: keeps either one given output or the outputs of one mode.
 */
public final class Item {
    public final Extra extra;
    public final int mode;

    public Item(Extra extra) {
        this.extra = extra;
        // An Item with an extra never reads mode; 0 only fills it.
        mode = 0;
    }

    public Item(int mode) {
        extra = null;
        this.mode = mode;
    }

    public boolean keeps(Extra output) {
        // The extra is matched by identity, not by having an equal mode.
        return extra != null ? output == extra : output.mode == mode;
    }
}
