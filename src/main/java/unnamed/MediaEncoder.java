package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Executor;

/**
 * What an encoder's input parts use of the encoder: its log tag, the executor its work runs on,
 * its clock and its error path.
 */
public final class MediaEncoder {
    public interface TimeProvider {
        long uptimeUs();
    }

    public interface ErrorListener {
        void onEncodeError(EncodeException error);
    }

    public final String tag;
    public final Executor executor;
    public final ErrorListener errorListener;
    /**
     * Uptime in microseconds built from a millisecond clock, so it moves in steps of 1000: 1234 ms
     * gives 1234000 us. Deep sleep is not counted.
     */
    public final TimeProvider timeProvider = () -> SystemClock.uptimeMillis() * 1000L;
    // The error state: set by the first error and never cleared.
    public boolean failed;

    public MediaEncoder(String tag, Executor executor, ErrorListener errorListener) {
        this.tag = tag;
        this.executor = executor;
        this.errorListener = errorListener;
    }

    public void handleEncodeError(int code, String message, Throwable cause) {
        // failed is set before the listener runs, so the listener already sees the error state.
        failed = true;
        errorListener.onEncodeError(new EncodeException(code, message, cause));
    }
}
