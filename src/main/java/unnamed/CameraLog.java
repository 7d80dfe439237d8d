package unnamed;

import android.util.Log;

/**
 * Which levels the camera code logs at, as the platform's log settings say.
 */
public final class CameraLog {
    private static final String TAG = "CXCP";

    public static boolean isDebugEnabled(String tag) {
        // Below API 24, Log.isLoggable throws IllegalArgumentException for tags longer than 23
        // characters.
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public static boolean isWarnEnabled() {
        return Log.isLoggable(TAG, Log.WARN);
    }

    public static boolean isErrorEnabled() {
        return Log.isLoggable(TAG, Log.ERROR);
    }
}
