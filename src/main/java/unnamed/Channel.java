package unnamed;

/**
 * A named method channel: its handler gets each decoded call with a Presenter for the answer.
 */
public final class Channel {
    public final MessengerHost messenger;
    public final String name;
    public final JsonCodec codec;

    public Channel(MessengerHost messenger, String name, JsonCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /**
     * Each message is decoded before the handler sees it, and answered through a new Presenter.
     */
    public void setHandler(MethodHandler handler) {
        messenger.setMessageHandler(name,
                (message, reply) -> handler.onMethodCall(codec.decodeMethodCall(message), new Presenter(codec, reply)));
    }
}
