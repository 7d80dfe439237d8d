package unnamed;

/**
 * The answer to one method call: a value, an error, or not-implemented.
 */
public interface MethodResult {
    void success(Object value);

    void error(String code, String message, Object details);

    /**
     * Carries no value; Presenter sends it as the null reply.
     */
    void notImplemented();
}
