package unnamed;

/**
 * Kind 3: completes the completer once the store's worker, already told to quit, has stopped.
 */
public final class ShutdownResolver implements CompleterResolver {
    public final Store store;
    public final byte kind;

    public ShutdownResolver(Store store, byte kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(Callback completer) {
        // Waits on its own thread, as the caller holds the store's lock.
        new Thread(() -> {
            try {
                // join() returns once the worker has run what was queued and ended; an interrupt
                // fails the completer instead.
                store.worker.join();
                completer.set(null);
            } catch (InterruptedException e) {
                completer.setException(e);
            }
        }).start();
        return "ShutdownResolver[" + store + "]";
    }
}
