package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Runs the initializer on the first read with no lock: for values read on one thread only.
 */
public final class UnsafeLazyValue implements LazyValue {
    public Function0<?> initializer;
    public Object storedValue;

    @Override
    public Object getValue() {
        // storedValue must first be set to Markers.UNINITIALIZED, because a null start counts as
        // an initialised value.
        if (storedValue == Markers.UNINITIALIZED) {
            storedValue = initializer.invoke();
            initializer = null;
        }
        return storedValue;
    }
}
