package unnamed;

/**
 * Serializer of AES-CTR-HMAC keys, registered under the key type URL.
 */
public final class AesCtrHmacKeySerializer {
}
