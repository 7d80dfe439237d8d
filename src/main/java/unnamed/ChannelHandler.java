package unnamed;

/**
 * Answers one decoded channel message through the responder.
 */
public interface ChannelHandler {
    /**
     * The message arrives decoded; the answer goes only through the responder.
     */
    void handle(Object message, Responder responder);
}
