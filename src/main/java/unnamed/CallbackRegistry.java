package unnamed;

import java.util.ArrayList;

/**
 * Registrations in order; code that changes the list holds its monitor.
 */
public final class CallbackRegistry {
    /**
     * The list is not synchronized by itself; only its monitor orders changes.
     */
    public final ArrayList<Registration> callbacks = new ArrayList<>();
}
