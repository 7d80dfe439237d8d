/*
 * Exercises TaskRunnable, which is built from a target and a byte kind and acts on that target
 * when run() is called. Each test pairs targets with kinds and checks the effect, such as
 * lifecycle changes, callbacks, log lines, pending work run only once, and completed futures. Some
 * cases idle the main looper or move the call to another thread, because the result depends on
 * which thread runs the work.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final List<Object> seen = new ArrayList<>();

    /**
     * Runs the task on the calling thread, which is the Robolectric main thread unless a test
     * moves the call elsewhere.
     */
    private static void run(Object target, int kind) {
        new TaskRunnable(target, (byte) kind).run();
    }

    /**
     * Wraps a request in the holder shape the kind-7 cases expect, with the holder's other two
     * parts null.
     */
    private static Object wrapped(ProcessingRequest request) {
        return new RequestWrapper(new Holder(request, null, null));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    @Test
    public void recreatesActivityUnlessFinishing() {
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        run(live, 0);
        run(finishing, 0);
        // Recreation only takes effect after the main looper is idled, and only the activity that
        // is not finishing ends up destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.isDestroyed());
        assertFalse(finishing.isDestroyed());
    }

    @Test
    public void stopsAudioSourceAndDeliversCallbacks() {
        AudioSource source = new AudioSource(() -> seen.add("cb"));
        source.state = 2;
        source.capturing = true;
        run(source, 2);
        assertEquals(1, source.state);
        // Stopping from state 2 moves the source to state 1 and clears the capturing flag.
        assertFalse(source.capturing);
        source.state = 3;
        run(source, 2);
        // In state 3 a stop only logs that it is a no-op.
        assertTrue(logs("AudioSource").contains("AudioSource is released. Calling stop() is a no-op."));
        Host host = new Host(source);
        run(host, 28);
        assertTrue(source.callbackReceived);
        source.state = 2;
        run(host, 28);
        // Of the two deliveries, one in state 3 and one in state 2, the callback runs exactly
        // once.
        assertEquals(List.of("cb"), seen);
    }

    @Test
    public void marksCaptureStartedOnMainThreadOnly() {
        ProcessingRequest request = new ProcessingRequest(5);
        ProcessingRequest done = new ProcessingRequest(6);
        done.state.finished = true;
        run(wrapped(request), 7);
        // A finished request is left unstarted, and a null request is passed over without an
        // exception.
        run(wrapped(done), 7);
        run(wrapped(null), 7);
        assertTrue(request.state.started);
        assertFalse(done.state.started);
        // The same call from a background thread throws, and the future reports it wrapped in
        // CompletionException.
        assertThrows(CompletionException.class, () -> CompletableFuture.runAsync(() -> run(wrapped(request), 7)).join());
    }

    @Test
    public void actsOnOneMemberOfTarget() {
        // A null host fails when run() is called, not in the constructor.
        assertThrows(NullPointerException.class, () -> new TaskRunnable((ComponentHost) null, true).run());
        run(new AudioHolder("pcm"), 1);
        run(new Wrapper(42), 4);
        // Kinds 1 and 4 log their target's value under the Logger tag, and the Wrapper's int shows
        // up as its decimal string.
        assertEquals(List.of("pcm", "42"), logs("Logger"));
        Session session = new Session();
        run(session, 5);
        assertTrue(session.posted);
        Recorder recorder = new Recorder();
        recorder.register(7, "x");
        run(recorder, 6);
        assertNull(recorder.get(7));
        run((MenuHost) () -> seen.add(8), 8);
        run((Closeable) () -> seen.add(12), 12);
        run((Controller) () -> seen.add(16), 16);
        run(new Presenter(null, reply -> seen.add(19)), 19);
        run((Player) enabled -> seen.add(enabled), 24);
        run((Pipeline) () -> seen.add(25), 25);
        run(new FontHolder(new FontHolder.Engine(() -> seen.add(17))), 17);
        // The order in seen follows the call order, which shows each action ran synchronously
        // inside run(); the Player receives false.
        assertEquals(List.of(8, 12, 16, 19, false, 25, 17), seen);
        var owner = new ListenerOwner();
        run(owner, 21);
        owner.listeners.add("l");
        run(owner, 21);
        // With no listeners nothing is logged; after one listener is added, a second run writes
        // exactly one Tracing entry.
        assertEquals(1, logs("Tracing").size());
        View view = new View(RuntimeEnvironment.getApplication());
        run(new Renderer(view), 10);
        assertTrue(shadowOf(view).wasInvalidated());
        CompleterFuture snapshot = CameraUtils.runAndCapture(completer -> null);
        run(snapshot.completer, 11);
        // Running the completer with kind 11 fails the future, and the cause carries the not-ready
        // message.
        assertEquals("Failed to snapshot: OpenGLRenderer not ready.", assertThrows(ExecutionException.class, snapshot::get).getCause().getMessage());
    }

    @Test
    public void runsPendingWorkOnce() {
        PendingRunnable once = new PendingRunnable(() -> seen.add(1));
        run(once, 9);
        // The second run adds nothing, so the work behind the PendingRunnable ran once.
        run(once, 9);
        PendingRunnable failing = new PendingRunnable(() -> { throw new IllegalStateException(); });
        assertThrows(IllegalStateException.class, () -> run(failing, 9));
        // When the work throws, the pending work is kept instead of cleared.
        assertNotNull(failing.pending);
        Camera camera = new Camera(seen::add);
        PendingOp op = new PendingOp(1, 1);
        camera.pendingOp = op;
        camera.scheduledTask = () -> { };
        run(camera, 22);
        run(camera, 22);
        // The pending op reaches the camera's consumer once across two runs, and the scheduled
        // task is cleared.
        assertNull(camera.scheduledTask);
        Registry registry = new Registry();
        // With no entry map this run does nothing; after one entry is added, the next run calls
        // it.
        run(registry, 15);
        registry.entries = new EntryMap();
        registry.entries.put("a", () -> seen.add("a"));
        run(registry, 15);
        assertEquals(List.of(1, op, "a"), seen);
    }

    @Test
    public void handsOnPendingStateOnce() {
        var lifecycle2 = new DeferredLifecycle();
        lifecycle2.pendingState = "resumed";
        run(lifecycle2, 13);
        // The pending state is moved into the current state.
        assertEquals("resumed", lifecycle2.state);
        Fragment fragment = new Fragment();
        fragment.savedViewState = Bundle.EMPTY;
        run(fragment, 20);
        assertSame(Bundle.EMPTY, fragment.savedState.controller.restoredState);
        // The saved view state is handed to the controller and then cleared from the fragment.
        assertNull(fragment.savedViewState);
    }

    @Test
    public void sendsPauseThenStop() {
        Observer observer = new Observer(new LifecycleRegistry());
        observer.resumedCount = 1;
        run(observer, 26);
        // While a resumed count remains, no event is sent. With only a started count, ON_PAUSE is
        // sent, and with both counts at zero, ON_STOP is sent.
        assertNull(observer.registry.lastEvent);
        observer.resumedCount = 0;
        observer.startedCount = 1;
        run(observer, 26);
        assertEquals(Event.ON_PAUSE, observer.registry.lastEvent);
        observer.startedCount = 0;
        run(observer, 26);
        assertEquals(Event.ON_STOP, observer.registry.lastEvent);
    }

    @Test
    public void retriesVideoSetupWhenSessionReady() {
        AsyncResult future = new AsyncResult();
        var recorder = new VideoRecorder(new RecordingSession(Runnable::run, future), new VideoSurface(), new Stream());
        ComponentHost host = new ComponentHost(null);
        host.recorderState = recorder;
        recorder.cancelled = true;
        // A cancelled recorder is skipped. Once it is uncancelled, the output stays unset until
        // the session future completes, then gets the surface, and exactly one retry line is
        // logged.
        run(host, 27);
        recorder.cancelled = false;
        run(host, 27);
        assertNull(recorder.stream.output);
        future.set(null);
        assertSame(recorder.surface, recorder.stream.output);
        assertEquals(List.of("Retry setupVideo #0"), logs("Recorder"));
    }
}
