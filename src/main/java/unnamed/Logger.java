package unnamed;

import android.util.Log;

/**
 * Logs the payloads that TaskRunnable kinds 1 and 4 carry.
 */
public final class Logger {
    public static void log(Object payload) {
        // String.valueOf prints a null payload as "null" instead of throwing.
        Log.d("Logger", String.valueOf(payload));
    }
}
