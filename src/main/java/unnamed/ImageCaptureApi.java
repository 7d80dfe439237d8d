package unnamed;

/**
 * Handed in by the caller of CameraFontUtils.setUpImageCapture: one method per channel.
 */
public abstract class ImageCaptureApi {
    public final ApiRegistrar registrar;

    protected ImageCaptureApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }

    /**
     * Makes the capture object that the handler registers under the message's id.
     */
    public abstract Object pigeon_defaultConstructor();

    /**
     * Kind 1: the message is [capture, flashMode].
     */
    public abstract void setFlashMode(Object capture, Object flashMode);

    /**
     * Gives what the taken picture is known by, e.g. its file path.
     */
    public abstract Object takePicture(Object capture);

    /**
     * Kind 3 and any higher kind: [capture, rotation], the rotation sent as a Long.
     */
    public abstract void setTargetRotation(Object capture, long rotation);
}
