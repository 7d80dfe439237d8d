/*
 * Adapts an Android Handler to ScheduledExecutorService. execute posts the command at once.
 * schedule wraps the work in a FutureTask that is posted for an uptime deadline and is also the
 * returned future. Shutdown, termination waits and repeating schedules throw, and the state
 * queries report the executor as running.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks, now or after a delay, on the thread of the handler's looper. The looper lives as
 * long as the process, so the executor can't be shut down, and repeating tasks aren't offered.
 */
public final class HandlerScheduledExecutor extends AbstractExecutorService implements ScheduledExecutorService {
    public final Handler handler;

    public HandlerScheduledExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        // Runnable commands become callables that return null, so both schedule forms share one
        // path and the future's get() gives null.
        return schedule(Executors.callable(command), delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        // The deadline is on the uptime clock, the one postAtTime uses; for example, uptime 5000
        // ms and a delay of 2 seconds give runAt 7000.
        long runAt = SystemClock.uptimeMillis() + unit.toMillis(delay);
        Task<V> task = new Task<>(callable, runAt);
        // The Task itself is posted as the Runnable, so the handler runs FutureTask.run, which
        // stores the result or exception for get().
        handler.postAtTime(task, runAt);
        return task;
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void shutdown() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    /**
     * A task posted for uptime {@code runAt}; its delay counts down to that time.
     */
    private static final class Task<V> extends FutureTask<V> implements ScheduledFuture<V> {
        private final long runAt;

        Task(Callable<V> callable, long runAt) {
            super(callable);
            this.runAt = runAt;
        }

        @Override
        public long getDelay(TimeUnit unit) {
            // Goes negative once the deadline has passed; for example, runAt 7000 at uptime 7500
            // gives -500 ms.
            return unit.convert(runAt - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed other) {
            // Orders by remaining delay, so an earlier deadline compares as smaller.
            return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
        }
    }
}
