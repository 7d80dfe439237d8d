package unnamed;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.function.Consumer;

/**
 * Answers one channel message: reply encodes the list with the channel's codec and hands it to
 * the host's callback. Made with kind 4 it is the AES-SIV parameters builder, which only carries
 * keySize and variant.
 */
public final class Responder {
    public Integer keySize;
    public SivVariant variant;
    public final StandardCodec codec;
    public final Consumer<ByteBuffer> callback;

    /**
     * The builder form: codec and callback stay null, so reply() must not be called on it.
     */
    public Responder(byte kind, boolean unused) {
        codec = null;
        callback = null;
    }

    public Responder(StandardCodec codec, Consumer<ByteBuffer> callback) {
        this.codec = codec;
        this.callback = callback;
    }

    public void reply(List reply) {
        // The whole list is encoded as one message and handed over in one call.
        callback.accept(codec.encode(reply));
    }
}
