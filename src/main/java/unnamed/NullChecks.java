package unnamed;

/**
 * The null check that CameraFontUtils.serializer binds with; failNull is the failure of
 * CameraFontUtils.checkNotNull.
 */
public final class NullChecks {
    public final byte kind;

    public NullChecks(byte kind) {
        this.kind = kind;
    }

    public static void failNull(String message) {
        // Always throws, so a caller never continues past a failed check.
        throw new NullPointerException(message);
    }
}
