package unnamed;

import static org.junit.Assert.*;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EncoderFuturesTest {
    final List<EncodeException> errors = new ArrayList<>();
    final MediaEncoder encoder = new MediaEncoder("Enc", Runnable::run, errors::add);

    static Throwable failure(AsyncResult f) {
        return assertThrows(ExecutionException.class, f::get).getCause();
    }

    @Test
    public void setActiveCancelsPendingAndTellsEveryListener() throws Exception {
        ExecutorListenerRegistry source = new ExecutorListenerRegistry(encoder);
        List<SourceState> seen = new ArrayList<>();
        source.executorListeners.put((SourceObserver) seen::add, (Executor) r -> { throw new RejectedExecutionException(); });
        source.addListener(Runnable::run, seen::add);
        assertEquals(List.of(SourceState.INACTIVE), seen);
        AsyncResult pending = new AsyncResult();
        source.pendingFutures.add(pending);
        source.setActive(true);
        source.setActive(true);
        assertEquals(List.of(SourceState.INACTIVE, SourceState.ACTIVE), seen);
        source.setActive(false);
        assertFalse(pending.set(null));
        assertTrue(source.pendingFutures.isEmpty());
        assertEquals(SourceState.INACTIVE, seen.get(2));
        assertEquals(2, ShadowLog.getLogsForTag("Enc").stream().filter(l -> l.type == Log.WARN).count());
    }

    @Test
    public void listenersAreChangedOnTheEncodersExecutor() throws Exception {
        List<Runnable> queue = new ArrayList<>();
        ExecutorListenerRegistry source = new ExecutorListenerRegistry(new MediaEncoder("Enc", queue::add, null));
        List<SourceState> seen = new ArrayList<>();
        SourceObserver observer = seen::add;
        source.addListener(Runnable::run, observer);
        assertTrue(seen.isEmpty());
        queue.remove(0).run();
        assertEquals(List.of(SourceState.INACTIVE), seen);
        AsyncResult fetched = source.fetchDataAsync();
        source.setActive(true);
        queue.remove(0).run();
        assertEquals(SourceState.ACTIVE, fetched.get());
        source.removeListener(observer);
        queue.remove(0).run();
        source.setActive(false);
        assertEquals(List.of(SourceState.INACTIVE, SourceState.ACTIVE), seen);
        RejectedExecutionException rejected = new RejectedExecutionException();
        assertSame(rejected, failure(new ExecutorListenerRegistry(new MediaEncoder("Enc", r -> { throw rejected; }, null)).fetchDataAsync()));
    }

    @Test
    public void endOfStreamSubmitsTheBufferAndReportsItsFailure() throws Exception {
        MediaCodec codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        DispatchHandler eos = new DispatchHandler(encoder, (byte) 4);
        InputBuffer buffer = new InputBuffer(codec, codec.dequeueInputBuffer(0));
        SystemClock.sleep(5);
        eos.handleResult(buffer);
        assertEquals(SystemClock.uptimeMillis() * 1000, buffer.timestampUs);
        assertTrue(buffer.endOfStream && buffer.terminated.get());
        assertNull(buffer.terminationFuture.get());
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        if (codec.dequeueOutputBuffer(info, 0) < 0) {
            codec.dequeueOutputBuffer(info, 0);
        }
        assertEquals(MediaCodec.BUFFER_FLAG_END_OF_STREAM, info.flags);
        assertTrue(errors.isEmpty());
        assertEquals("The buffer is submitted or canceled.", assertThrows(IllegalStateException.class, () -> eos.handleResult(buffer)).getMessage());

        // A flush takes the buffer back, so the codec refuses it.
        InputBuffer taken = new InputBuffer(codec, codec.dequeueInputBuffer(0));
        codec.flush();
        eos.handleResult(taken);
        assertEquals(1, errors.get(0).code);
        assertTrue(errors.get(0).getCause() instanceof MediaCodec.CodecException);
        assertTrue(encoder.failed);
        RuntimeException other = new RuntimeException("x");
        new DispatchHandler(eos, (byte) 3).onFailure(other);
        eos.onFailure(other);
        assertEquals(List.of(0, 0), List.of(errors.get(1).code, errors.get(2).code));
        assertEquals("x", errors.get(1).getMessage());
        assertEquals("Unable to acquire InputBuffer.", errors.get(2).getMessage());
        assertSame(other, errors.get(2).getCause());
    }

    @Test
    public void completersAndFutures() throws Exception {
        CompleterResolver plain = c -> null;
        CompleterFuture done = CameraUtils.runAndCapture(plain);
        assertSame(plain.getClass(), done.completer.tag);
        new DispatchHandler(done.completer, (byte) 11).handleResult("v");
        assertEquals("v", done.get());
        CompleterFuture failed = CameraUtils.runAndCapture(c -> "label");
        assertEquals("label", failed.completer.tag);
        RuntimeException error = new RuntimeException();
        new DispatchHandler(failed.completer, (byte) 11).onFailure(error);
        assertSame(error, failure(failed));
        assertSame(error, failure(CameraUtils.runAndCapture(c -> { throw error; })));
        CompleterFuture cancelled = CameraUtils.runAndCapture(c -> null);
        cancelled.cancel(true);
        assertNull(cancelled.completer.cancellationFuture.get());
        assertThrows(CancellationException.class, cancelled::get);

        ChainedFuture chain = new ChainedFuture();
        CompleterFuture chained = CameraUtils.runAndCapture(new DispatchHandler(chain, (byte) 9));
        assertSame(chain.completer, chained.completer);
        assertEquals("FutureChain[" + chain + "]", chained.completer.tag);
        DispatchHandler combine = new DispatchHandler(new CombinedFuture(), (byte) 10);
        CompleterFuture combined = CameraUtils.runAndCapture(combine);
        assertEquals("ListFuture[" + combine + "]", combined.completer.tag);
        IllegalStateException twice = (IllegalStateException) failure(CameraUtils.runAndCapture(combine));
        assertEquals("The result can only set once!", twice.getMessage());

        assertEquals(8, new DispatchHandler((ValueFunction) x -> (Integer) x * 2, (byte) 0).apply(4).get());
        assertEquals("w", CameraUtils.wrapValue("w").get());
    }

    @Test
    public void stateResourcesAndRegistrations() {
        int[] reads = {0};
        int[] value = {1};
        StateTracker tracker = new StateTracker(() -> { reads[0]++; return value[0]; });
        DispatchHandler flush = new DispatchHandler(tracker, (byte) 0);
        flush.flushPendingState();
        tracker.pendingValue.set(1);
        flush.flushPendingState();
        assertEquals(1, reads[0]);
        assertNull(tracker.pendingValue.get());
        value[0] = 2;
        tracker.pendingValue.set(2);
        flush.flushPendingState();
        assertEquals(2, reads[0]);
        assertEquals(2, tracker.currentValue());

        Semaphore pool = new Semaphore(0);
        new DispatchHandler(new ResourceOwner(pool), (byte) 0).releaseResources();
        assertEquals(1, pool.availablePermits());

        Registration kept = CameraUtils.getOrCreate("a", new RegistrationConfig(true));
        Registration dropped = CameraUtils.getOrCreate("b", new RegistrationConfig(false));
        assertSame(kept, CameraUtils.getOrCreate("a", new RegistrationConfig(true)));
        assertThrows(IllegalStateException.class, () -> CameraUtils.getOrCreate("a", new RegistrationConfig(false)));
        CallbackRegistry registry = new CallbackRegistry();
        registry.callbacks.addAll(List.of(kept, dropped));
        DispatchHandler unregister = new DispatchHandler(registry, (byte) 0);
        unregister.unregisterCallback(kept);
        unregister.unregisterCallback(dropped);
        assertEquals(List.of(kept), registry.callbacks);
    }
}
