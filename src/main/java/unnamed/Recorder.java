package unnamed;

import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * The instances that travel over the channels by id: the registrar's codec writes a registered
 * instance as its id and reads an id back as the instance.
 */
public final class Recorder {
    private final HashMap<Long, Object> instances = new HashMap<>();
    /**
     * Ids are kept by identity, so equal but distinct instances get their own ids.
     */
    private final IdentityHashMap<Object, Long> ids = new IdentityHashMap<>();

    public void register(long id, Object instance) {
        instances.put(id, instance);
        // Both maps change together, so get and idOf stay inverse for the latest registration.
        ids.put(instance, id);
    }

    public Object get(long id) {
        return instances.get(id);
    }

    /**
     * The id the instance was last registered under, or null.
     */
    public Long idOf(Object instance) {
        return ids.get(instance);
    }

    public void clear() {
        instances.clear();
        ids.clear();
    }
}
