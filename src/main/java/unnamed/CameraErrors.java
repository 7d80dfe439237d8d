package unnamed;

/**
 * Names of camera error codes for messages.
 */
public final class CameraErrors {
    public static String nameOf(int code) {
        // Any code, known or not, gets a name; for example, 3 gives CameraError(3).
        return "CameraError(" + code + ")";
    }
}
