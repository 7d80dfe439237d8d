package unnamed;

/**
 * Handed in by the caller of CameraUtils.setUpSystemServicesManager: one method per channel.
 */
public abstract class SystemServicesManagerApi {
    public final ApiRegistrar registrar;

    protected SystemServicesManagerApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }

    /**
     * Makes the manager that the handler registers under the message's id.
     */
    public abstract Object pigeon_defaultConstructor();

    /**
     * manager is the first element of the channel message.
     */
    public abstract Object requestCameraPermissions(Object manager, boolean enableAudio);

    /**
     * prefix and suffix come straight from the channel message.
     */
    public abstract String getTempFilePath(Object manager, String prefix, String suffix);
}
