package unnamed;

import android.util.Log;

/**
 * Logs where it was called from.
 */
public final class Tracing {
    public static void trace() {
        // The Throwable is created only for its stack trace and is never thrown.
        Log.d("Tracing", "trace", new Throwable());
    }
}
