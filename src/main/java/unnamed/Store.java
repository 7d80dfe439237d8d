package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * What camera providers share: the registry of their keys and a worker thread. state is stored as
 * ordinal + 1: 1 not initialised, 2 initialising, 3 initialised, 4 failed to initialise, 5 shut
 * down.
 */
public final class Store {
    public final OwnerRegistry registry = new OwnerRegistry();
    public final Object lock = new Object();
    public final HandlerThread worker;
    // Runs on the worker; init retries are posted with the token "retry_token".
    public final Handler handler;
    /**
     * Starts at 1, not initialised, in the ordinal + 1 scheme.
     */
    public int state = 1;
    public AsyncResult shutdownFuture = ImmediateFuture.EMPTY;

    public Store() {
        worker = new HandlerThread("Store-worker");
        worker.start();
        // getLooper() returns null until the thread is started, so start() must come first.
        handler = new Handler(worker.getLooper());
    }

    /**
     * Lets the worker finish what is already queued, then stop.
     */
    public static void quit(HandlerThread worker) {
        worker.quitSafely();
    }
}
