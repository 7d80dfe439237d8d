package unnamed;

/**
 * The source side of CameraFontUtils.serializer's binding; only its class is used.
 */
public final class BoundSourceType {
}
