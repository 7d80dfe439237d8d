package unnamed;

/**
 * Carries an audio payload to be logged on the main thread (TaskRunnable kind 1).
 */
public final class AudioHolder {
    public final Object payload;

    /**
     * The payload is kept as given, only to be logged later on the main thread.
     */
    public AudioHolder(Object payload) {
        this.payload = payload;
    }
}
