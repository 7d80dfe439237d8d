package unnamed;

/**
 * A surface that recorded video is drawn into; the host supplies it.
 */
public final class VideoSurface {
}
