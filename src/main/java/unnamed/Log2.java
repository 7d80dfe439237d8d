package unnamed;

import android.util.Log;

/**
 * Logging under the camera tag, and the warnings and debug lines that the other classes write.
 */
public final class Log2 {
    public static boolean isLoggingEnabled() {
        return Log.isLoggable("CXCP", Log.WARN);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
