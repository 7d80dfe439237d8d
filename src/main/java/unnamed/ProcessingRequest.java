package unnamed;

/**
 * One capture being processed, known by its id.
 */
public final class ProcessingRequest {
    public final int requestId;
    /**
     * Each request has its own state, at first neither started nor finished.
     */
    public final RequestState state = new RequestState();

    public ProcessingRequest(int requestId) {
        this.requestId = requestId;
    }
}
