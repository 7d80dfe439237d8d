package unnamed;

/**
 * Holds a runnable still to be run once on the main thread (TaskRunnable kind 9).
 */
public final class PendingRunnable {
    /**
     * Non-final, so whoever runs the runnable can replace or clear it.
     */
    public Runnable pending;

    public PendingRunnable(Runnable pending) {
        this.pending = pending;
    }
}
