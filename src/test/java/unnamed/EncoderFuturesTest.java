/*
 * Covers an encoder's listener registry and its end-of-stream path, then several small future and
 * completer helpers. A MediaEncoder is built from a tag, an executor and an error callback. The
 * tests either use a list as the executor, so queued work runs only when they pull it, or run work
 * inline. Source state reaches each listener through that listener's executor, and fetches and
 * pending futures finish on state changes. Failures are logged under the encoder's tag or reported
 * as EncodeException codes, and the last test also exercises a pending-value tracker, a
 * semaphore-backed owner and name-keyed registrations.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.SourceState.*;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EncoderFuturesTest {
    static Throwable failure(AsyncResult f) {
        // Unwraps the cause of the ExecutionException that get throws for a failed future.
        return assertThrows(ExecutionException.class, f::get).getCause();
    }

    @Test
    public void sourceTellsListenersAndFetchesOnTheEncodersExecutor() throws Exception {
        List<Runnable> queue = new ArrayList<>();
        ExecutorListenerRegistry source = new ExecutorListenerRegistry(new MediaEncoder("Enc", queue::add, null));
        List<SourceState> seen = new ArrayList<>();
        SourceObserver observer = seen::add;
        Executor refuse = r -> { throw new RejectedExecutionException(); };
        // Put straight into the map, so its refusing executor is hit on every notification; the
        // rejections are logged rather than thrown.
        source.executorListeners.put((SourceObserver) seen::add, refuse);
        source.addListener(Runnable::run, observer);
        // Registration itself runs on the encoder's executor, so nothing is delivered until the
        // queued task runs, and that task sends the current INACTIVE state.
        assertTrue(seen.isEmpty());
        queue.remove(0).run();
        AsyncResult fetched = source.fetchDataAsync();
        source.setActive(true);
        // Setting the same state twice notifies only once, so seen holds a single ACTIVE.
        source.setActive(true);
        queue.remove(0).run();
        // The fetch task was queued earlier but reads the state when it runs, after setActive, so
        // it yields ACTIVE.
        assertEquals(ACTIVE, fetched.get());
        AsyncResult pending = new AsyncResult(), next = new AsyncResult();
        pending.addListener(null, refuse);
        source.pendingFutures.addAll(List.of(pending, next));
        // Going inactive completes and clears the pending futures; next is already set, so set
        // returns false.
        source.setActive(false);
        assertFalse(next.set(null));
        next.addListener(null, refuse);
        // Both refused listener runs are logged: one when pending completes, and one when the
        // listener is added to the already finished next.
        assertEquals(2, ShadowLog.getLogsForTag("AsyncResult").size());
        assertTrue(source.pendingFutures.isEmpty());
        source.removeListener(observer);
        // Removal also goes through the executor, so the last setActive reaches only the refusing
        // listener.
        queue.remove(0).run();
        source.setActive(true);
        assertEquals(List.of(INACTIVE, ACTIVE, INACTIVE), seen);
        // Three refusals from the directly added listener, one per delivered state change.
        assertEquals(3, ShadowLog.getLogsForTag("Enc").size());
        // If the executor refuses the fetch, the returned future fails with the rejection.
        assertTrue(failure(new ExecutorListenerRegistry(new MediaEncoder("Enc", refuse, null)).fetchDataAsync()) instanceof RejectedExecutionException);
    }

    @Test
    public void endOfStreamSubmitsTheBufferAndReportsItsFailure() throws Exception {
        List<EncodeException> errors = new ArrayList<>();
        DispatchHandler eos = new DispatchHandler(new MediaEncoder("Enc", Runnable::run, errors::add), (byte) 4);
        MediaCodec codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        InputBuffer buffer = new InputBuffer(codec, codec.dequeueInputBuffer(0));
        // Kind 4 stamps the buffer with the uptime in microseconds, marks end of stream and
        // submits it; Robolectric's clock keeps that value comparable here.
        eos.handleResult(buffer);
        assertEquals(SystemClock.uptimeMillis() * 1000, buffer.timestampUs);
        assertTrue(buffer.endOfStream);
        // A buffer may be submitted only once.
        assertEquals("The buffer is submitted or canceled.", assertThrows(IllegalStateException.class, () -> eos.handleResult(buffer)).getMessage());
        InputBuffer taken = new InputBuffer(codec, codec.dequeueInputBuffer(0));
        codec.flush();
        // After flush the second buffer can no longer be submitted, and the error callback
        // receives code 1.
        eos.handleResult(taken);
        new DispatchHandler(eos, (byte) 3).onFailure(new RuntimeException());
        eos.onFailure(new RuntimeException());
        // Both onFailure calls report code 0, and kind 4's report carries the acquire message.
        assertEquals(List.of(1, 0, 0), errors.stream().map(e -> e.code).toList());
        assertEquals("Unable to acquire InputBuffer.", errors.get(2).getMessage());
    }

    @Test
    public void completersFuturesStateAndRegistrations() throws Exception {
        CompleterResolver plain = c -> null;
        CompleterFuture done = CameraUtils.runAndCapture(plain);
        // A resolver that returns null leaves its own class as the completer's tag.
        assertSame(plain.getClass(), done.completer.tag);
        new DispatchHandler(done.completer, (byte) 11).handleResult("v");
        assertEquals("v", done.get());
        CompleterFuture failed = CameraUtils.runAndCapture(plain);
        RuntimeException error = new RuntimeException();
        new DispatchHandler(failed.completer, (byte) 11).onFailure(error);
        assertSame(error, failure(failed));
        assertSame(error, failure(CameraUtils.runAndCapture(c -> { throw error; })));

        ChainedFuture chain = new ChainedFuture();
        // Kind 9 resolves with the chain's own completer.
        assertSame(CameraUtils.runAndCapture(new DispatchHandler(chain, (byte) 9)).completer, chain.completer);
        DispatchHandler combine = new DispatchHandler(new CombinedFuture(), (byte) 10);
        assertEquals("ListFuture[" + combine + "]", CameraUtils.runAndCapture(combine).completer.tag);
        // A second capture on the same combining handler fails because its result was already set.
        assertEquals("The result can only set once!", failure(CameraUtils.runAndCapture(combine)).getMessage());

        assertEquals(8, new DispatchHandler((ValueFunction) x -> (Integer) x * 2, (byte) 0).apply(4).get());
        assertEquals("w", CameraUtils.wrapValue("w").get());

        int[] value = {1};
        StateTracker tracker = new StateTracker(() -> value[0]);
        DispatchHandler flush = new DispatchHandler(tracker, (byte) 0);
        flush.flushPendingState();
        value[0] = 2;
        tracker.pendingValue.set(1);
        flush.flushPendingState();
        // Flushing applies the pending 1 rather than the supplier's current 2, and it clears the
        // pending slot.
        assertEquals(1, tracker.currentValue());
        assertNull(tracker.pendingValue.get());
        tracker.pendingValue.set(2);
        flush.flushPendingState();
        assertEquals(2, tracker.currentValue());

        Semaphore pool = new Semaphore(0);
        new DispatchHandler(new ResourceOwner(pool), (byte) 0).releaseResources();
        // Releasing returns one permit to the pool.
        assertEquals(1, pool.availablePermits());

        Registration kept = CameraUtils.getOrCreate("a", new RegistrationConfig(true));
        Registration dropped = CameraUtils.getOrCreate("b", new RegistrationConfig(false));
        assertSame(kept, CameraUtils.getOrCreate("a", new RegistrationConfig(true)));
        // The same name with a different flag is refused instead of returning or replacing the
        // existing registration.
        assertThrows(IllegalStateException.class, () -> CameraUtils.getOrCreate("a", new RegistrationConfig(false)));
        CallbackRegistry registry = new CallbackRegistry();
        registry.callbacks.addAll(List.of(kept, dropped));
        DispatchHandler unregister = new DispatchHandler(registry, (byte) 0);
        unregister.unregisterCallback(kept);
        unregister.unregisterCallback(dropped);
        // Only the registration created with false is removed; the one created with true stays.
        assertEquals(List.of(kept), registry.callbacks);
    }
}
