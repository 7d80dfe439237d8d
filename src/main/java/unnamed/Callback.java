package unnamed;

/**
 * The completer handed to a CompleterResolver: it completes or fails its future.
 */
public final class Callback {
    // A debug label: the resolver's class, or the label its attachCompleter returned.
    public Object tag;
    public CompleterFuture future;
    // A SettableResult; completed when future is cancelled.
    public AsyncResult cancellationFuture;

    /**
     * Returns false when the future was already completed or cancelled.
     */
    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable error) {
        return future.setException(error);
    }

    /**
     * Same as setException, and likewise only the future's first completion counts.
     */
    public void onError(Throwable error) {
        setException(error);
    }
}
