package unnamed;

/**
 * How a lazy value guards its first computation; CameraUtils.createStrategy picks by ordinal.
 */
public enum InitMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
