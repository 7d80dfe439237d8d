package unnamed;

/**
 * A future of several futures' results; a DispatchHandler attaches the completer that ends it.
 */
public final class CombinedFuture extends AsyncResult {
    /**
     * Null until a DispatchHandler attaches the completer.
     */
    public Callback completer;
}
