package unnamed;

/**
 * Which way an output faces; ResultHandler turns ordinals 0 to 3 into the modes 0, 1, 2 and -1.
 */
public enum Mode {
    /**
     * ResultHandler maps these by ordinal, so reordering them changes the modes.
     */
    FRONT,
    BACK,
    EXTERNAL,
    UNKNOWN
}
