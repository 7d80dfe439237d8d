package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * The futures' base: completes once, with a result, a failure or a cancellation, and then runs
 * each listener on its own executor. Not final, as the other futures build on it.
 */
public class AsyncResult {
    private boolean done;
    private boolean cancelled;
    private Object result;
    private Throwable failure;
    // Pairs of listener and executor; null once completed.
    private ArrayList<Object[]> listeners = new ArrayList<>();

    public boolean set(Object value) {
        return complete(value, null, false);
    }

    public boolean setException(Throwable error) {
        return complete(null, error, false);
    }

    // Nothing here runs a task, so there is nothing to interrupt.
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(null, null, true);
    }

    private boolean complete(Object value, Throwable error, boolean cancel) {
        ArrayList<Object[]> toRun;
        synchronized (this) {
            // Only the first completion counts. Later set, setException or cancel calls return
            // false and change nothing.
            if (done) {
                return false;
            }
            done = true;
            cancelled = cancel;
            result = value;
            failure = error;
            // Taking the list and nulling it under the lock runs each queued listener exactly
            // once, because addListener then sees done.
            toRun = listeners;
            listeners = null;
            notifyAll();
        }
        // Listeners run outside the lock, so one may read this future.
        for (Object[] listener : toRun) {
            run((Runnable) listener[0], (Executor) listener[1]);
        }
        return true;
    }

    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            // Checked under the lock, so a listener is either queued before completion or run
            // directly, never lost or run twice.
            if (!done) {
                listeners.add(new Object[] {listener, executor});
                return;
            }
        }
        run(listener, executor);
    }

    // A listener that its executor refuses is logged, and the others still run.
    private static void run(Runnable listener, Executor executor) {
        try {
            executor.execute(listener);
        } catch (RejectedExecutionException e) {
            Log.w("AsyncResult", "A listener's executor refused it: " + listener, e);
        }
    }

    public synchronized Object get() throws InterruptedException, ExecutionException {
        // The loop guards against spurious wakeups; notifyAll in complete ends the wait.
        while (!done) {
            wait();
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        // Cancellation is checked first, since a cancelled future has neither a result nor a
        // failure.
        if (cancelled) {
            throw new CancellationException("Task was cancelled.");
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        // A successful null value is returned as null.
        return result;
    }
}
