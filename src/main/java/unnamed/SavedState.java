package unnamed;

import android.os.Bundle;

/**
 * A fragment view's saved state; its controller puts a saved bundle back.
 */
public final class SavedState {
    public final StateController controller = new StateController();

    /**
     * Keeps the restored bundle for the view's parts to read.
     */
    public static final class StateController {
        public Bundle restoredState;

        public void restore(Bundle state) {
            // Keeps the bundle itself, not a copy; a null state leaves nothing restored.
            restoredState = state;
        }
    }
}
