package unnamed;

/**
 * A message that can be copied; a copy is a shallow field-by-field copy of the same class.
 */
public class MessageBase implements Cloneable {
    public MessageBase copy() {
        try {
            // A shallow copy: an array or list field of the copy is the same object as the
            // original's.
            return (MessageBase) super.clone();
        } catch (CloneNotSupportedException e) {
            // Can't happen: the class is Cloneable.
            throw new AssertionError(e);
        }
    }
}
