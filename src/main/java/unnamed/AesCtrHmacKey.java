package unnamed;

/**
 * The AES-CTR-HMAC AEAD key type; only its class is named, when the key type is registered.
 */
public final class AesCtrHmacKey {
}
