package unnamed;

/**
 * The future that a Callback completes. Cancelling it completes the callback's
 * cancellationFuture, which tells the producer to stop.
 */
public final class CompleterFuture extends AsyncResult {
    public final Callback completer;

    public CompleterFuture(Callback completer) {
        this.completer = completer;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the first completion signals cancellation, so the producer is told at most once.
        if (!super.cancel(mayInterruptIfRunning)) {
            return false;
        }
        completer.cancellationFuture.set(null);
        return true;
    }
}
