package unnamed;

/**
 * The target side of CameraFontUtils.serializer's binding; only its class is used.
 */
public final class BoundTargetType {
}
