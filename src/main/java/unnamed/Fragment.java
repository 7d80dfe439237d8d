package unnamed;

import android.os.Bundle;

/**
 * A fragment whose saved view state waits to be restored (TaskRunnable kind 20).
 */
public final class Fragment {
    /**
     * Made with the fragment and never replaced.
     */
    public final SavedState savedState = new SavedState();
    public Bundle savedViewState;
}
