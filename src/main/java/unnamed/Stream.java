package unnamed;

/**
 * A video stream; its output is the surface it is set up to draw into.
 */
public final class Stream {
    /**
     * Null until setupVideo assigns a surface.
     */
    public VideoSurface output;
}
