package unnamed;

/**
 * Names, by kind, how a primitive is built from its key; kind 23 builds an AeadPrimitive from an
 * AesCtrHmacKey.
 */
public final class ConstructorFunction {
    public final byte kind;

    /**
     * The kind only names the construction; nothing is built here.
     */
    public ConstructorFunction(byte kind) {
        this.kind = kind;
    }
}
