package unnamed;

/**
 * Answers one decoded channel message through the responder.
 */
public interface Handler2 {
    void handle(Object message, Responder responder);
}
