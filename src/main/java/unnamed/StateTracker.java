package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An int state read from its source. A change seen elsewhere waits in pendingValue until
 * DispatchHandler.flushPendingState takes it and, when it differs, calls refresh().
 */
public final class StateTracker {
    /**
     * Holds at most one waiting change; a newer one replaces any that has not been taken.
     */
    public final AtomicReference<Integer> pendingValue = new AtomicReference<>();
    public final ValueSupplier source;
    public int value;

    public StateTracker(ValueSupplier source) {
        this.source = source;
        // The source must give an Integer; a null fails when it is unboxed.
        value = (Integer) source.get();
    }

    public int currentValue() {
        return value;
    }

    public void refresh() {
        value = (Integer) source.get();
    }
}
