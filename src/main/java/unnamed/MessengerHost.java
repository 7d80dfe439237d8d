package unnamed;

import java.nio.ByteBuffer;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The host's side of the channels: it keeps one handler per channel name and delivers each encoded
 * message to it, with a callback that takes the encoded reply. A null handler removes the channel's
 * handler.
 */
public interface MessengerHost {
    /**
     * A later call for the same channel replaces the handler set earlier.
     */
    void setMessageHandler(String channel, BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler);
}
