/*
 * A future completed directly by code; complete returns false once already completed.
 */
package unnamed;

public final class CompletableValue extends AsyncResult {
    public boolean complete(Object value) {
        return set(value);
    }
}
