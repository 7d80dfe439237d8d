/*
 * Throws IllegalArgumentException for failed argument checks; the two-argument form appends the
 * value after the message.
 */
package unnamed;

/**
 * Throws IllegalArgumentException for the argument checks.
 */
public final class Errors {
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(Object value, String message) {
        illegalArgument(message + value);
    }
}
