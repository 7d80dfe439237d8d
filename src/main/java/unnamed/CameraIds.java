package unnamed;

/**
 * Checks on camera ids.
 */
public final class CameraIds {
    // A camera id names a camera, so it is never empty.
    public static void verify(String cameraId) {
        // A null id is refused too, since calling isEmpty on it throws NullPointerException.
        if (cameraId.isEmpty()) {
            Errors.illegalArgument("Camera id must not be empty");
        }
    }
}
