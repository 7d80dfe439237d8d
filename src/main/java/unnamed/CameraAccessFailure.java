package unnamed;

import android.hardware.camera2.CameraAccessException;

/**
 * The camera service could not be reached for a camera's metadata.
 */
public final class CameraAccessFailure extends Exception {
    /**
     * Keeps the platform exception as cause so its reason stays available.
     */
    public CameraAccessFailure(CameraAccessException cause) {
        super(cause);
    }
}
