package unnamed;

/**
 * The capture result an image came with. Packets only carry it along to the image they produce.
 */
public final class CaptureResultInfo {
}
