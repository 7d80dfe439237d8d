package unnamed;

/**
 * A video recorder whose setup is retried (TaskRunnable kind 27) once its session is ready,
 * unless it was cancelled.
 */
public final class VideoRecorder {
    public final RecordingSession session;
    public final VideoSurface surface;
    public final Stream stream;
    public int attempt;
    /**
     * A cancelled recorder is not retried.
     */
    public boolean cancelled;

    public VideoRecorder(RecordingSession session, VideoSurface surface, Stream stream) {
        this.session = session;
        this.surface = surface;
        this.stream = stream;
    }

    public void setupVideo(VideoSurface surface, Stream stream) {
        // Writes to the stream passed in, not to this recorder's own stream.
        stream.output = surface;
    }
}
