package unnamed;

/**
 * A future of a chain of steps; a kind-9 DispatchHandler attaches the completer that ends it.
 */
public final class ChainedFuture extends AsyncResult {
    /**
     * Null until the dispatch handler attaches it.
     */
    public Callback completer;
}
