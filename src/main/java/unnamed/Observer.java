package unnamed;

/**
 * Counts the app's resumed and started activities, and remembers which process lifecycle events
 * went out to the registry.
 */
public final class Observer {
    public final LifecycleRegistry registry;
    /**
     * These are counts, not flags, because several activities can be resumed or started at once.
     */
    public int resumedCount;
    public int startedCount;
    public boolean pauseSent;
    public boolean stopSent;

    public Observer(LifecycleRegistry registry) {
        this.registry = registry;
    }
}
