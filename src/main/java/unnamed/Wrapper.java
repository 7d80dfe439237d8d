package unnamed;

/**
 * Carries a payload to be logged on the main thread (TaskRunnable kind 4).
 */
public final class Wrapper {
    /**
     * Held as given; this class places no limit on its type.
     */
    public final Object payload;

    public Wrapper(Object payload) {
        this.payload = payload;
    }
}
