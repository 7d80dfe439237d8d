package unnamed;

/**
 * Kind 15: sets the recorder's video up on the surface and stream it was queued with.
 */
public final class ActionTask implements Runnable {
    public final byte kind;
    public final VideoRecorder recorder;
    public final VideoSurface surface;
    public final Stream stream;

    public ActionTask(VideoRecorder recorder, VideoSurface surface, Stream stream, byte kind) {
        this.kind = kind;
        this.recorder = recorder;
        this.surface = surface;
        this.stream = stream;
    }

    @Override
    public final void run() {
        // Uses the surface and stream fixed when the task was made, since those fields are final.
        recorder.setupVideo(surface, stream);
    }
}
