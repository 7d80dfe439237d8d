package unnamed;

/**
 * Holds the processing request whose capture-started callback TaskRunnable kind 7 delivers.
 */
public final class Wrapper2 {
    public final Holder holder;

    public Wrapper2(Holder holder) {
        this.holder = holder;
    }
}
