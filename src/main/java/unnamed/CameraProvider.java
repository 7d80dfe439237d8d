package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A camera provider: bound to a Store and a context, with its use cases, cameras and the keys it
 * holds in the store's registry.
 */
public final class CameraProvider {
    public final Object lock = new Object();
    public Store store;
    public Context context;
    public AsyncResult initFuture;
    public AsyncResult shutdownFuture;
    public final HashMap useCases = new HashMap();
    public final HashSet cameras = new HashSet();
    public final Tracker tracker = new Tracker();
    public final HashSet<Key> keys = new HashSet<>();

    /**
     * Takes again from the store's registry the keys this provider owns.
     */
    public void sync() {
        // Cleared first, so keys this provider no longer owns drop out.
        keys.clear();
        for (OwnerEntry entry : store.registry.entries) {
            // Compared by identity, so only entries owned by this very provider count.
            if (entry.owner == this) {
                keys.add(entry.key);
            }
        }
    }

    /**
     * sync reads store, so bind must run before it.
     */
    public void bind(Store store, Context context) {
        this.store = store;
        this.context = context;
    }
}
