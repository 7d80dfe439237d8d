package unnamed;

/**
 * The process's lifecycle registry: remembers the last event it was sent.
 */
public final class Registry2 {
    public Event lastEvent;

    public void handleEvent(Event event) {
        lastEvent = event;
    }
}
