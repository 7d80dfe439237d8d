package unnamed;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

/**
 * A Channel's MethodResult: each answer is encoded with the channel's codec and update() hands it
 * to the host. Not-implemented is the empty (null) reply.
 */
public final class Presenter implements MethodResult {
    public final JsonCodec codec;
    public final Consumer<ByteBuffer> callback;
    /**
     * Keeps the latest answer, so update() can hand it over again.
     */
    public ByteBuffer reply;

    public Presenter(JsonCodec codec, Consumer<ByteBuffer> callback) {
        this.codec = codec;
        this.callback = callback;
    }

    @Override
    public void success(Object value) {
        // The value goes out inside the codec's success envelope, never bare.
        reply = codec.encodeSuccessEnvelope(value);
        update();
    }

    @Override
    public void error(String code, String message, Object details) {
        reply = codec.encodeErrorEnvelope(code, message, details);
        update();
    }

    @Override
    public void notImplemented() {
        reply = null;
        update();
    }

    /**
     * Hands the answer given so far to the host.
     */
    public void update() {
        callback.accept(reply);
    }
}
