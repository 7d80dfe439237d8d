/*
 * Throws IndexOutOfBoundsException with the given message; it never returns normally.
 */
package unnamed;

public final class IndexFailures {
    public static void fail(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
