package unnamed;

/**
 * What an API shares with its handlers: the instances registered by id, and the codec that
 * carries them.
 */
public final class ApiRegistrar {
    public final Recorder recorder = new Recorder();

    /**
     * Each call builds a new codec, but all share this registrar's one recorder, so ids agree.
     */
    public StandardCodec codec() {
        return new StandardCodec(recorder, (byte) 1);
    }
}
