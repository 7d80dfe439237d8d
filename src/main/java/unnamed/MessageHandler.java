package unnamed;

/**
 * A channel handler that answers through invokeMethod; a channel takes it as a ChannelHandler.
 */
public interface MessageHandler extends ChannelHandler {
    void invokeMethod(Object message, Responder responder);

    @Override
    default void handle(Object message, Responder responder) {
        // This lets a MessageHandler be passed wherever a ChannelHandler is taken.
        invokeMethod(message, responder);
    }
}
