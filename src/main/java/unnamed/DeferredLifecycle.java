package unnamed;

/**
 * A lifecycle whose state changes wait until it is ready: the requested state stays pending, and
 * dispatch() makes it current once ready.
 */
public final class DeferredLifecycle {
    public boolean ready;
    public Object pendingState;
    public Object state;

    /**
     * Does nothing until ready. A null pendingState means nothing is pending, so null can't be
     * requested as a state.
     */
    public void dispatch() {
        if (ready && pendingState != null) {
            state = pendingState;
            pendingState = null;
        }
    }
}
