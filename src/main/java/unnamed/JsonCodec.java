/*
 * Encodes and decodes channel traffic as UTF-8 JSON text held in ByteBuffers, using org.json; the
 * shared INSTANCE keeps no state.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Method calls as UTF-8 JSON {"method": name, "args": value}; replies as [value] or
 * [code, message, details].
 */
public final class JsonCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    public MethodCallInfo decodeMethodCall(ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        // Reading consumes the buffer: its position ends at its limit.
        message.get(bytes);
        try {
            JSONObject call = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            // Malformed JSON or a missing method name surfaces as IllegalArgumentException, while
            // a missing args gives null through opt.
            return new MethodCallInfo(call.getString("method"), call.opt("args"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid method call", e);
        }
    }

    public ByteBuffer encodeSuccessEnvelope(Object value) {
        // JSONObject.wrap turns maps, collections and arrays into JSON types, and turns null into
        // JSONObject.NULL, which is written as null.
        return encode(new JSONArray().put(JSONObject.wrap(value)));
    }

    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
    }

    private static ByteBuffer encode(JSONArray reply) {
        return ByteBuffer.wrap(reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
