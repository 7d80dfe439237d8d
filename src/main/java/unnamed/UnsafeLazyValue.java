package unnamed;

/**
 * Runs the initializer on the first read with no lock: for values read on one thread only.
 */
public final class UnsafeLazyValue implements LazyValue {
    public Initializer initializer;
    public Object storedValue;

    @Override
    public Object getValue() {
        if (storedValue == Markers.UNINITIALIZED) {
            storedValue = initializer.invoke();
            initializer = null;
        }
        return storedValue;
    }
}
