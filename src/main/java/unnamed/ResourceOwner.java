package unnamed;

import java.util.concurrent.Semaphore;

/**
 * Holds permits of a shared resource pool; DispatchHandler.releaseResources gives one back.
 */
public final class ResourceOwner {
    /**
     * Shared, not owned: a release here frees a permit for every holder of the pool.
     */
    public final Semaphore resources;

    public ResourceOwner(Semaphore resources) {
        this.resources = resources;
    }
}
