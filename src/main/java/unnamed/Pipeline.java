package unnamed;

/**
 * Processes what it has queued when TaskRunnable kind 25 runs.
 */
public interface Pipeline {
    /**
     * What happens with an empty queue is up to the implementation.
     */
    void process();
}
