package unnamed;

import java.util.concurrent.Executor;

/**
 * A source whose state can be fetched once or observed.
 */
public interface ObservableSource {
    AsyncResult fetchDataAsync();

    /**
     * The observer is called on the given executor, not on the caller's thread.
     */
    void addListener(Executor executor, SourceObserver observer);

    void removeListener(SourceObserver observer);
}
