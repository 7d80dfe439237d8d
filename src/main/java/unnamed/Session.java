package unnamed;

/**
 * Receives the value that a PostTask (kind 2) posts to it.
 */
public final class Session {
    public Object value;
    /**
     * Tells a posted null apart from nothing posted yet.
     */
    public boolean posted;
}
