package unnamed;

/**
 * A key of a store's registry and the provider that owns it.
 */
public final class OwnerEntry {
    public final Binder owner;
    public final Key key;

    public OwnerEntry(Binder owner, Key key) {
        this.owner = owner;
        this.key = key;
    }
}
