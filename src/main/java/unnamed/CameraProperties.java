/*
 * Holds the metadata of one camera; the reference is fixed once built.
 */
package unnamed;

/**
 * One camera's metadata.
 */
public final class CameraProperties {
    public final CameraMetadataImpl metadata;

    public CameraProperties(CameraMetadataImpl metadata) {
        this.metadata = metadata;
    }
}
