package unnamed;

/**
 * Takes the completer of a new future (CameraUtils.runAndCapture) and returns a debug label, or
 * null to keep the default one.
 */
public interface CompleterResolver {
    /**
     * A null return keeps the resolver's class as the label.
     */
    Object attachCompleter(Callback completer);
}
