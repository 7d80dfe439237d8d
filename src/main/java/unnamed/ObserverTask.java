/*
 * Registers an observer on a listener registry and then delivers the registry's current state to
 * it on the observer's own executor.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Kind 13: adds the observer with its executor and tells it the current state there.
 */
public final class ObserverTask implements Runnable {
    public final ExecutorListenerRegistry source;
    public final SourceObserver observer;
    public final Executor executor;
    public final byte kind;

    public ObserverTask(ExecutorListenerRegistry source, SourceObserver observer, Executor executor, byte kind) {
        this.source = source;
        this.observer = observer;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
        source.executorListeners.put(observer, executor);
        // The state is read when run executes, so the observer gets the state as of its
        // registration, even if the field is replaced before the executor runs.
        SourceState state = source.state;
        executor.execute(() -> observer.onNewData(state));
    }
}
