package unnamed;

/**
 * A builder over a message.
 */
public abstract class BuilderBase implements Cloneable {
    public MessageBase delegate;

    protected BuilderBase(MessageBase message) {
        delegate = message;
    }

    /**
     * A new builder of this builder's class over a copy of its message, so changes made through
     * one builder never reach the other.
     */
    public final Object cloneBuilder() {
        try {
            // super.clone copies fields shallowly, so the shared message must be replaced by a
            // copy.
            BuilderBase builder = (BuilderBase) super.clone();
            // Without this copy both builders would write to one message.
            builder.delegate = delegate.copy();
            return builder;
        } catch (CloneNotSupportedException e) {
            // Can't happen: the class is Cloneable.
            throw new AssertionError(e);
        }
    }
}
