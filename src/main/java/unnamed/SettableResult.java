package unnamed;

/**
 * A future its holder completes by hand (set, setException).
 */
public final class SettableResult extends AsyncResult {
}
