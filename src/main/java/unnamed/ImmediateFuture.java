package unnamed;

/**
 * A future completed with its value when created.
 */
public final class ImmediateFuture extends AsyncResult {
    /**
     * One shared future of null, so there is no need to make one per call.
     */
    public static final ImmediateFuture EMPTY = new ImmediateFuture(null);

    public ImmediateFuture(Object value) {
        set(value);
    }
}
