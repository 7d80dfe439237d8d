package unnamed;

/**
 * The value of a named option given to CameraUtils.withOption.
 */
public final class OptionValue {
}
