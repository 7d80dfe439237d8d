package unnamed;

/**
 * The primitive an AEAD key builds; only its class is named, when the key type is registered.
 */
public interface AeadPrimitive {
}
