/*
 * Supplies one value on demand through get, taking no argument.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
