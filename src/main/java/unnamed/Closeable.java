package unnamed;

/**
 * Released on the main thread by TaskRunnable kind 12; closing throws no checked exception.
 */
public interface Closeable {
    /**
     * No checked exception, so the main-thread task needs no catch.
     */
    void close();
}
