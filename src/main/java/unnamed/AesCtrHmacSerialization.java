package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of the AES-CTR-HMAC key serializer and parser, keyed by type URL so that
 * registering again keeps one entry.
 */
public final class AesCtrHmacSerialization {
    public static final String TYPE_URL = "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey";
    public static final Map<String, AesCtrHmacKeySerializer> serializers = new HashMap<>();
    public static final Map<String, AesCtrHmacKeyParser> parsers = new HashMap<>();

    /**
     * Synchronized because both maps are plain HashMaps. putIfAbsent keeps the first instances on
     * repeated calls.
     */
    public static synchronized void register() {
        serializers.putIfAbsent(TYPE_URL, new AesCtrHmacKeySerializer());
        parsers.putIfAbsent(TYPE_URL, new AesCtrHmacKeyParser((byte) 1));
    }
}
