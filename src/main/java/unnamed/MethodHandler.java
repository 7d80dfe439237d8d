package unnamed;

/**
 * Answers the method calls of a Channel.
 */
public interface MethodHandler {
    /**
     * Presenter encodes each answer given to result and hands it to the host.
     */
    void onMethodCall(MethodCallInfo call, MethodResult result);
}
