package unnamed;

/**
 * What the project knows of one camera: its metadata.
 */
public final class CameraProperties {
    public final CameraMetadataImpl metadata;

    public CameraProperties(CameraMetadataImpl metadata) {
        this.metadata = metadata;
    }
}
