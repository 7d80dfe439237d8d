package unnamed;

/**
 * Holds the processing request whose capture-started callback TaskRunnable kind 7 delivers.
 */
public final class RequestWrapper {
    /**
     * Final, so a wrapper always points at the same holder.
     */
    public final Holder holder;

    public RequestWrapper(Holder holder) {
        this.holder = holder;
    }
}
