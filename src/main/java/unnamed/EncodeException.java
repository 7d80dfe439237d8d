package unnamed;

/**
 * An encoding failure with its error code (MediaEncoder: 1 for a codec error, 0 otherwise).
 */
public final class EncodeException extends Exception {
    public final int code;

    /**
     * Message and cause go to Exception as given; either may be null.
     */
    public EncodeException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
