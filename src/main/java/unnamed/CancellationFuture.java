package unnamed;

/**
 * A Callback's cancellation signal: completed when the callback's future is cancelled.
 */
public final class CancellationFuture extends AsyncResult {
}
