package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/**
 * One camera's metadata, read from its characteristics.
 */
public final class CameraMetadataImpl {
    public final CameraCharacteristics characteristics;

    public CameraMetadataImpl(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    // The key's value, or null when the camera does not report it.
    public Object get(CameraCharacteristics.Key<?> key) {
        // Reads through to the characteristics on each call; nothing is cached here.
        return characteristics.get(key);
    }
}
