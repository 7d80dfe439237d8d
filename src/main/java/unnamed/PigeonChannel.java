package unnamed;

/**
 * A named channel whose messages and replies its codec encodes. Only kind 9 is created; the boolean
 * is unused.
 */
public final class PigeonChannel {
    public final MessengerHost messenger;
    public final String name;
    public final StandardCodec codec;

    public PigeonChannel(MessengerHost messenger, String name, StandardCodec codec, byte kind, boolean unused) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /**
     * Takes either handler role, since a MessageHandler is a ChannelHandler; null removes the handler.
     */
    public void setMessageHandler(ChannelHandler handler) {
        // The host's bytes are decoded before the handler sees them, and the Responder encodes the
        // reply with the same codec.
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.handle(codec.decode(message), new Responder(codec, reply)));
    }
}
