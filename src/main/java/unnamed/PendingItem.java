package unnamed;

/**
 * A pending entry of a registry, cancelled when TaskRunnable kind 15 or above 28 runs.
 */
public interface PendingItem {
    /**
     * The registry only calls this; what cancelling does is up to the item.
     */
    void cancel();
}
