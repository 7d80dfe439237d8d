package unnamed;

import java.util.concurrent.Executor;

/**
 * A recording session: its executor, and the future it is waiting on before video can be set up.
 */
public final class RecordingSession {
    public final Executor executor;
    public final AsyncResult future;

    public RecordingSession(Executor executor, AsyncResult future) {
        this.executor = executor;
        this.future = future;
    }

    /**
     * Returns the future given at construction, not a new one.
     */
    public AsyncResult pendingFuture() {
        return future;
    }
}
