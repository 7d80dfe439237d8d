/*
 * A one-step transform of a value that may throw any exception.
 */
package unnamed;

public interface ValueFunction {
    Object transform(Object input) throws Exception;
}
