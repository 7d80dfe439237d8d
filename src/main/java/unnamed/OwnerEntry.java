package unnamed;

/**
 * A key of a store's registry and the provider that owns it.
 */
public final class OwnerEntry {
    public final CameraProvider owner;
    /**
     * Key compares by identity, so an entry matches only that same Key object.
     */
    public final Key key;

    public OwnerEntry(CameraProvider owner, Key key) {
        this.owner = owner;
        this.key = key;
    }
}
