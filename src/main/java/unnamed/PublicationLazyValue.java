package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

/**
 * Threads that read at once may each run the initializer, but only the first value stored is
 * kept, and every reader gets that one.
 */
public final class PublicationLazyValue implements LazyValue {
    private static final AtomicReferenceFieldUpdater<PublicationLazyValue, Object> STORED =
            AtomicReferenceFieldUpdater.newUpdater(PublicationLazyValue.class, Object.class, "storedValue");

    public volatile Function0<?> initializer;
    public volatile Object storedValue;

    @Override
    public Object getValue() {
        Object value = storedValue;
        if (value != Markers.UNINITIALIZED) {
            return value;
        }
        Function0<?> current = initializer;
        // A null initializer means another thread has stored its value already.
        if (current != null) {
            Object computed = current.invoke();
            // Only the first compareAndSet from UNINITIALIZED succeeds; a thread that loses drops
            // its computed value.
            if (STORED.compareAndSet(this, Markers.UNINITIALIZED, computed)) {
                // Clearing the initializer frees it for collection and makes later readers skip
                // straight to the stored value.
                initializer = null;
                return computed;
            }
        }
        // The initializer is cleared only after the store, so the winner's value is already here.
        return storedValue;
    }
}
