package unnamed;

/**
 * A decoded method call: its name and its arguments.
 */
public final class MethodCallInfo {
    public final String method;
    /**
     * May be null or any decoded value; nothing here checks its shape.
     */
    public final Object arguments;

    public MethodCallInfo(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
