package unnamed;

import android.graphics.Rect;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public final class Results {
    /**
     * A successful channel reply: a one-item list.
     */
    public static List wrap(Object value) {
        return Collections.singletonList(value);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void checkThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    // ENCODE_JPEG: written by the JPEG helper.
}
