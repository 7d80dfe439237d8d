package unnamed;

/**
 * The API that ResultWrappingHandler serves: pausing and resuming are the resource's own work.
 */
public final class ResourceApi {
    public static void pause(ManagedResource resource) {
        // A null resource throws NullPointerException before any work starts.
        resource.pause();
    }

    public static void resume(ManagedResource resource) {
        resource.resume();
    }
}
