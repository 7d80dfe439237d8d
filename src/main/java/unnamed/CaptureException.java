package unnamed;

/**
 * A capture that failed while its image was processed; code 0 for an Exif read failure, 1 for an
 * encoding failure.
 */
public final class CaptureException extends Exception {
    public final int code;

    /**
     * The code is stored as given; only 0 and 1 are described.
     */
    public CaptureException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
