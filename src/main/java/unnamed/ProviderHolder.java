package unnamed;

public final class ProviderHolder {
    /**
     * A shared holder around a CameraProvider created when the class loads.
     */
    public static final ProviderHolder DEFAULT = new ProviderHolder(new CameraProvider());
    public final CameraProvider provider;

    public ProviderHolder(CameraProvider provider) {
        this.provider = provider;
    }
}
