package unnamed;

/**
 * The process's lifecycle registry: remembers the last event it was sent.
 */
public final class LifecycleRegistry {
    public Event lastEvent;

    public void handleEvent(Event event) {
        // Only the last event is kept; an earlier one is overwritten, not queued.
        lastEvent = event;
    }
}
