package unnamed;

/**
 * An interrupt while waiting, for callers that cannot throw InterruptedException.
 */
public final class UncheckedInterruptedException extends RuntimeException {
    public UncheckedInterruptedException(InterruptedException cause) {
        // The InterruptedException stays reachable as the cause.
        super(cause);
    }
}
