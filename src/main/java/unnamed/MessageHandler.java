package unnamed;

/**
 * The same role as ChannelHandler under another name; a channel takes it as a ChannelHandler.
 */
public interface MessageHandler extends ChannelHandler {
    void invokeMethod(Object message, Responder responder);

    @Override
    default void handle(Object message, Responder responder) {
        invokeMethod(message, responder);
    }
}
