package unnamed;

import java.util.ArrayList;

/**
 * Owns listeners; while it has any, TaskRunnable kind 21 traces.
 */
public final class Owner2 {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
