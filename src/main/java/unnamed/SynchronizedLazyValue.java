package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Runs the initializer once, under this object's lock; later reads skip the lock.
 */
public final class SynchronizedLazyValue implements LazyValue {
    private Function0<?> initializer;
    /**
     * Volatile so the unlocked read sees a value written under the lock by another thread, fully
     * built.
     */
    private volatile Object storedValue = Markers.UNINITIALIZED;

    public SynchronizedLazyValue(Function0<?> initializer) {
        this.initializer = initializer;
    }

    @Override
    public Object getValue() {
        Object value = storedValue;
        if (value != Markers.UNINITIALIZED) {
            return value;
        }
        synchronized (this) {
            // Read again under the lock, because another thread may have initialised it while this
            // one waited.
            value = storedValue;
            if (value == Markers.UNINITIALIZED) {
                value = initializer.invoke();
                storedValue = value;
                // The initializer is dropped so what it holds can be collected.
                initializer = null;
            }
            return value;
        }
    }
}
