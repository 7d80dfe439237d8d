package unnamed;

public final class StringUtil {
    /**
     * Appends to the caller's builder, which keeps the text afterwards.
     */
    public static String build(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * States are stored as their enum ordinal + 1, with 0 for none; none gives -1.
     */
    public static int ordinal(int state) {
        // For example, 3 gives 2 and 0 gives -1.
        return state - 1;
    }
}
