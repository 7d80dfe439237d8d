package unnamed;

/**
 * Parser of AES-CTR-HMAC keys, registered under the key type URL; only kind 1 is created.
 */
public final class AesCtrHmacKeyParser {
    public final byte kind;

    /**
     * The kind is only recorded; register always passes 1.
     */
    public AesCtrHmacKeyParser(byte kind) {
        this.kind = kind;
    }
}
