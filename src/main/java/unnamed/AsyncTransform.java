/*
 * One asynchronous step: maps an input to a future of its result, or throws.
 */
package unnamed;

public interface AsyncTransform {
    AsyncResult apply(Object input) throws Exception;
}
