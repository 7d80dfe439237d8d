package unnamed;

import java.util.ArrayList;

/**
 * Owns listeners; while it has any, TaskRunnable kind 21 traces.
 */
public final class ListenerOwner {
    /**
     * An empty list means kind 21 does not trace.
     */
    public final ArrayList<Object> listeners = new ArrayList<>();
}
