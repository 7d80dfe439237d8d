/*
 * Reads a camera's characteristics from the system camera service and wraps them in a
 * CameraMetadataImpl.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

/**
 * Where camera metadata comes from: the system's camera service.
 */
public final class CameraMetadataSource {
    public final CameraManager manager;

    public CameraMetadataSource(CameraManager manager) {
        this.manager = manager;
    }

    /**
     * The service's CameraAccessException reaches the caller unwrapped, and each call asks the
     * service afresh.
     */
    public static CameraMetadataImpl getMetadata(CameraMetadataSource source, String cameraId)
            throws CameraAccessException {
        return new CameraMetadataImpl(source.manager.getCameraCharacteristics(cameraId));
    }
}
