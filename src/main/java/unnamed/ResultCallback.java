package unnamed;

/**
 * Told a future's outcome (FutureUtils.addCallback).
 */
public interface ResultCallback {
    void handleResult(Object result);

    /**
     * Called instead of handleResult when the future fails.
     */
    void onFailure(Throwable error);
}
