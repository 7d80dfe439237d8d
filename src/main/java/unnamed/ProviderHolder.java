package unnamed;

public final class ProviderHolder {
    /**
     * A shared holder around a Binder created when the class loads.
     */
    public static final ProviderHolder DEFAULT = new ProviderHolder(new Binder());
    public final Binder provider;

    public ProviderHolder(Binder provider) {
        this.provider = provider;
    }
}
