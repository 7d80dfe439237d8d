package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureUtils {
    /**
     * A future with the given one's outcome; cancelling it leaves the given one alone.
     */
    public static AsyncResult nonCancellationPropagating(AsyncResult future) {
        AsyncResult result = new AsyncResult();
        // Runnable::run runs the listener in whichever thread invokes it, with no hop to another
        // executor.
        future.addListener(() -> {
            // get() on a completed future does not wait.
            try {
                result.set(future.get());
            } catch (ExecutionException e) {
                // The cause is passed on unwrapped, so the result fails with the same error, not
                // an ExecutionException.
                result.setException(e.getCause());
            } catch (CancellationException | InterruptedException e) {
                // Cancels only the result; false since there is no running work of its own to
                // interrupt.
                result.cancel(false);
            }
        }, Runnable::run);
        return result;
    }

    /**
     * Tells the callback the future's result, or its failure (a cancellation as a
     * CancellationException), on the executor.
     */
    public static void addCallback(AsyncResult future, ResultCallback callback, Executor executor) {
        future.addListener(() -> {
            Object value;
            try {
                value = future.get();
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (CancellationException | InterruptedException e) {
                // A cancellation reaches onFailure as the CancellationException itself, not as a
                // cause.
                callback.onFailure(e);
                return;
            }
            // Called outside the try, so a throw from handleResult is never reported through
            // onFailure.
            callback.handleResult(value);
        }, executor);
    }

    public static AsyncResult immediateFuture(Object value) {
        return new ImmediateFuture(value);
    }
}
