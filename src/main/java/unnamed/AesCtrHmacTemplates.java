/*
 * Static setup for the AES-CTR-HMAC AEAD key type: a factory from AesCtrHmacKey to AeadPrimitive,
 * the serialization registration, the Tink type URL with its symmetric key material kind, a
 * serializer, a parser and a version constant of 2.
 */
package unnamed;

public abstract class AesCtrHmacTemplates {
    public static final PrimitiveFactory keyManagerRegistration;
    public static final KeyManagerSpec keyTypeInfo;
    public static final AesCtrHmacKeySerializer keySerializer;
    public static final AesCtrHmacKeyParser keyParser;
    public static final int version;
    static {
        keyManagerRegistration = new PrimitiveFactory(AesCtrHmacKey.class, AeadPrimitive.class, new ConstructorFunction((byte) 23));
        // Static initializers run in textual order, so registration happens after the factory
        // exists and before the type info is built.
        AesCtrHmacSerialization.register();
        keyTypeInfo = new KeyManagerSpec("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", AeadPrimitive.class, KeyMaterialType.SYMMETRIC);
        keySerializer = new AesCtrHmacKeySerializer();
        keyParser = new AesCtrHmacKeyParser((byte) 1);
        version = 2;
    }
}
