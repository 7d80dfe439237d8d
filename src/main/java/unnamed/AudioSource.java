package unnamed;

/**
 * An audio source. Its state is stored as the state's ordinal + 1, with 0 for none: 1 configured
 * (the first state), 2 started, 3 released.
 */
public final class AudioSource {
    public int state;
    public boolean capturing;
    public boolean callbackReceived;
    // Told about each callback that arrives while the source is started.
    public final Runnable callbackListener;

    public AudioSource(Runnable callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Takes the stored value, ordinal + 1, so 0 means no state; for example, started is 2.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void stopCapture() {
        capturing = false;
    }

    /**
     * Runs the listener on the calling thread.
     */
    public void onCallbackReceived() {
        callbackListener.run();
    }
}
