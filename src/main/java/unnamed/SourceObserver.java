package unnamed;

/**
 * Told an encoder input's state, on the executor it was added with.
 */
public interface SourceObserver {
    /**
     * Carries only the new state, never the data itself.
     */
    void onNewData(SourceState state);
}
