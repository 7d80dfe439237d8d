package unnamed;

/**
 * How far a processing request has got.
 */
public final class RequestState {
    public boolean started;
    /**
     * Both start false; a request can be started without being finished.
     */
    public boolean finished;
}
