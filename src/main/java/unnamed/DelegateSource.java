package unnamed;

/**
 * Something that wraps a message and gives it out.
 */
public interface DelegateSource {
    MessageBase getDelegate();
}
