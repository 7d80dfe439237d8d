package unnamed;

/**
 * The same role as Handler2 under another name; a channel takes it as a Handler2.
 */
public interface MessageHandler extends Handler2 {
    void invokeMethod(Object message, Responder responder);

    @Override
    default void handle(Object message, Responder responder) {
        invokeMethod(message, responder);
    }
}
