package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final List<Object> seen = new ArrayList<>();

    public static class Counted extends Activity {
        static int creates;

        protected void onCreate(Bundle state) {
            super.onCreate(state);
            creates++;
        }
    }

    private static void run(Object target, int kind) {
        new TaskRunnable(target, (byte) kind).run();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void recreatesActivityUnlessFinishing() {
        ActivityController<Counted> live = Robolectric.buildActivity(Counted.class).setup();
        ActivityController<Counted> finishing = Robolectric.buildActivity(Counted.class).setup();
        Activity old = live.get();
        finishing.get().finish();
        Counted.creates = 0;
        run(old, 0);
        run(finishing.get(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Counted.creates);
        assertNotSame(old, live.get());
        assertTrue(old.isDestroyed());
        assertFalse(finishing.get().isDestroyed());
    }

    @Test
    public void logsPayloads() {
        run(new AudioHolder("pcm"), 1);
        run(new Wrapper(42), 4);
        assertTrue(logged("Logger", "pcm") && logged("Logger", "42"));
    }

    @Test
    public void stopsAudioSourceAndDeliversCallbacks() {
        AudioSource source = new AudioSource(() -> seen.add("cb"));
        source.state = 2;
        source.capturing = true;
        run(source, 2);
        assertEquals(1, source.state);
        assertFalse(source.capturing);
        source.state = 3;
        run(source, 2);
        assertEquals(3, source.state);
        assertTrue(logged("AudioSource", "AudioSource is released. Calling stop() is a no-op."));
        Host host = new Host(source);
        run(host, 28);
        assertTrue(source.callbackReceived);
        assertTrue(seen.isEmpty());
        source.state = 2;
        run(host, 28);
        assertEquals(List.of("cb"), seen);
    }

    @Test
    public void marksCaptureStartedOnMainThreadOnly() throws Exception {
        ProcessingRequest request = new ProcessingRequest(5);
        ProcessingRequest done = new ProcessingRequest(6);
        done.state.finished = true;
        run(new Wrapper2(new Holder(request, null, null)), 7);
        run(new Wrapper2(new Holder(done, null, null)), 7);
        run(new Wrapper2(new Holder(null, null, null)), 7);
        assertTrue(request.state.started);
        assertFalse(done.state.started);
        assertTrue(logged("ProcessingRequest", "onCaptureStarted: request ID = 5"));
        ProcessingRequest other = new ProcessingRequest(8);
        Thread thread = new Thread(() -> assertThrows(IllegalStateException.class, () -> run(new Wrapper2(new Holder(other, null, null)), 7)));
        thread.setUncaughtExceptionHandler((t, e) -> seen.add(e));
        thread.start();
        thread.join();
        assertTrue(seen.isEmpty());
        assertFalse(other.state.started);
    }

    @Test
    public void actsOnOneMemberOfTarget() {
        new TaskRunnable(new ComponentHost(null), true).run();
        assertThrows(NullPointerException.class, () -> new TaskRunnable((ComponentHost) null, true).run());
        run(null, 18);
        Session session = new Session();
        run(session, 5);
        assertTrue(session.posted);
        Recorder recorder = new Recorder();
        recorder.register(7, "x");
        run(recorder, 6);
        assertNull(recorder.get(7));
        run((MenuHost) () -> seen.add(8), 8);
        run((Controller) () -> seen.add(16), 16);
        run(new Presenter(null, reply -> seen.add(19)), 19);
        run((Player) enabled -> seen.add(enabled), 24);
        run((Pipeline) () -> seen.add(25), 25);
        run(new FontHolder(new FontHolder.Engine(() -> seen.add(17))), 17);
        assertEquals(List.of(8, 16, 19, false, 25, 17), seen);
    }

    @Test
    public void runsPendingRunnableOnce() {
        PendingRunnable once = new PendingRunnable(() -> seen.add(1));
        run(once, 9);
        run(once, 9);
        assertEquals(1, seen.size());
        PendingRunnable failing = new PendingRunnable(() -> { throw new IllegalStateException(); });
        assertThrows(IllegalStateException.class, () -> run(failing, 9));
        assertNotNull(failing.pending);
    }

    @Test
    public void refreshesRendererFailsSnapshotAndCloses() {
        View view = new View(RuntimeEnvironment.getApplication());
        shadowOf(view).clearWasInvalidated();
        run(new Renderer(view), 10);
        assertTrue(shadowOf(view).wasInvalidated());
        Callback callback = new Callback();
        callback.future = new CompleterFuture(callback);
        run(callback, 11);
        ExecutionException e = assertThrows(ExecutionException.class, callback.future::get);
        assertEquals("Failed to snapshot: OpenGLRenderer not ready.", e.getCause().getMessage());
        run((Closeable) () -> seen.add(12), 12);
        assertEquals(List.of(12), seen);
    }

    @Test
    public void readiesLifecycles() {
        Lifecycle2 lifecycle2 = new Lifecycle2();
        lifecycle2.pendingState = "resumed";
        run(lifecycle2, 13);
        assertEquals("resumed", lifecycle2.state);
        Lifecycle lifecycle = new Lifecycle() {
            public void start() { seen.add("start"); }
            public void stop() { seen.add("stop"); }
        };
        run(lifecycle, 14);
        run(lifecycle, 14);
        assertEquals(List.of("start"), seen);
    }

    @Test
    public void cancelsRegistryEntries() {
        Registry registry = new Registry();
        RegistryHolder holder = new RegistryHolder();
        run(registry, 15);
        run(holder, 29);
        registry.entries = new EntryMap();
        registry.entries.put("a", () -> seen.add("a"));
        holder.entries = new EntryMap();
        holder.entries.put("c", () -> seen.add("c"));
        run(registry, 15);
        run(holder, 127);
        assertEquals(List.of("a", "c"), seen);
    }

    @Test
    public void restoresFragmentViewStateOnce() {
        Fragment fragment = new Fragment();
        Bundle state = new Bundle();
        fragment.savedViewState = state;
        run(fragment, 20);
        assertSame(state, fragment.savedState.controller.restoredState);
        assertNull(fragment.savedViewState);
    }

    @Test
    public void tracesOnlyWithListeners() {
        Owner2 owner = new Owner2();
        run(owner, 21);
        assertTrue(ShadowLog.getLogsForTag("Tracing").isEmpty());
        owner.listeners.add("l");
        run(owner, 21);
        assertEquals(1, ShadowLog.getLogsForTag("Tracing").size());
    }

    @Test
    public void runsCameraPendingOpOnce() {
        Camera camera = new Camera(seen::add);
        PendingOp op = new PendingOp(1, 1);
        camera.pendingOp = op;
        camera.scheduledTask = () -> { };
        run(camera, 22);
        run(camera, 22);
        assertNull(camera.scheduledTask);
        assertEquals(List.of(op), seen);
    }

    @Test
    public void sendsPauseThenStop() {
        Observer observer = new Observer(new Registry2());
        observer.resumedCount = 1;
        run(observer, 26);
        assertNull(observer.registry.lastEvent);
        observer.resumedCount = 0;
        observer.startedCount = 1;
        run(observer, 26);
        assertEquals(Event.ON_PAUSE, observer.registry.lastEvent);
        assertFalse(observer.stopSent);
        observer.startedCount = 0;
        run(observer, 26);
        assertEquals(Event.ON_STOP, observer.registry.lastEvent);
        assertTrue(observer.stopSent);
    }

    @Test
    public void retriesVideoSetupWhenSessionReady() {
        AsyncResult future = new AsyncResult();
        VideoSurface surface = new VideoSurface();
        Stream stream = new Stream(), skipped = new Stream();
        Session2 session = new Session2(Runnable::run, future);
        ComponentHost host = new ComponentHost(null);
        Recorder2 cancelled = new Recorder2(session, surface, skipped);
        cancelled.cancelled = true;
        host.recorderState = cancelled;
        run(host, 27);
        host.recorderState = new Recorder2(session, surface, stream);
        run(host, 27);
        assertNull(stream.output);
        future.set(null);
        assertSame(surface, stream.output);
        assertNull(skipped.output);
        assertTrue(logged("Recorder", "Retry setupVideo #0"));
    }
}
