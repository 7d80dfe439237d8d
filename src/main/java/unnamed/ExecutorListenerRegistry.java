/*
 * Feeds an encoder with data fetched on request and tells registered observers when the source
 * turns active or inactive. The state, the listener map and the pending futures belong to one
 * MediaEncoder context. Fetches and listener additions and removals are posted to that encoder's
 * executor, while setActive changes state directly and notifies each listener on the listener's
 * own executor.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorListenerRegistry implements EncoderInput, ObservableSource {
    public final MediaEncoder context;
    public final LinkedHashMap executorListeners;
    public SourceState state;
    public final ArrayList pendingFutures;

    public ExecutorListenerRegistry(MediaEncoder context) {
        this.context = context;
        executorListeners = new LinkedHashMap();
        state = SourceState.INACTIVE;
        pendingFutures = new ArrayList();
    }

    /**
     * Does nothing unless the state really changes; on a switch to INACTIVE each pending future
     * gets cancel(true) and the list is cleared before any listener hears of it.
     */
    public final void setActive(boolean active) {
        SourceState newState;
        if (active) {
            newState = SourceState.ACTIVE;
        } else {
            newState = SourceState.INACTIVE;
        }

        if (state != newState) {
            state = newState;
            if (newState == SourceState.INACTIVE) {
                ArrayList futures = pendingFutures;
                int size = futures.size();
                int index = 0;
                while (index < size) {
                    Object future = futures.get(index);
                    index++;
                    ((AsyncResult) future).cancel(true);
                }

                futures.clear();
            }

            // Each listener is told on its own executor; an executor that rejects the task is
            // logged under the encoder's tag and skipped, so one rejection does not stop the rest.
            for (Map.Entry entry : (Set<Map.Entry>) executorListeners.entrySet()) {
                try {
                    BoundTask notifyTask = new BoundTask(entry, newState, (byte) 24);
                    ((Executor) entry.getValue()).execute(notifyTask);
                } catch (RejectedExecutionException e) {
                    Log.w(context.tag, "Unable to post to the supplied executor.", e);
                }
            }

        }
    }

    /**
     * Builds the completer and its future by hand, then posts the fetch to the encoder's executor;
     * if posting throws, the returned future is already failed with that exception.
     */
    @Override
    public final AsyncResult fetchDataAsync() {
        Callback completer = new Callback();
        completer.cancellationFuture = new SettableResult();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = StringUtil.class;

        try {
            FetchTask fetchTask = new FetchTask(this, completer, (byte) 0);
            context.executor.execute(fetchTask);
            completer.tag = "fetchData";
            return future;
        } catch (Exception e) {
            future.setException(e);
            return future;
        }
    }

    /**
     * Listener changes are posted as tasks to the encoder's executor, so they may take effect
     * after these methods return.
     */
    @Override
    public final void addListener(Executor executor, SourceObserver observer) {
        ObserverTask task = new ObserverTask(this, observer, executor, (byte) 13);
        context.executor.execute(task);
    }

    @Override
    public final void removeListener(SourceObserver observer) {
        BoundTask task = new BoundTask(this, observer, (byte) 25);
        context.executor.execute(task);
    }
}
