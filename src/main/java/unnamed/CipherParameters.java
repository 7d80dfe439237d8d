package unnamed;

/**
 * Parameters of a key type.
 */
public abstract class CipherParameters {
    /**
     * True when the parameters use a variant other than the key type's default.
     */
    public abstract boolean hasNonDefaultVariant();
}
