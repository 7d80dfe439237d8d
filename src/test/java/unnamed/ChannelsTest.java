/*
 * Exercises the message-channel wiring for several camera APIs without a real messenger. The
 * MessengerHost is bound to a map, so each setUp call records one handler per channel name, and
 * passing a null API records null under each name. send encodes the arguments with the registrar's
 * codec, invokes the stored handler and decodes whatever it replies. The assertions then check the
 * success, value and error-list reply shapes. Objects created over a channel land in the
 * registrar's recorder under the identifier sent first, and later calls pass them back. The last
 * two tests build channels directly and drive handler kinds numbered from zero.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    static final String P = "dev.flutter.pigeon.camera_android_camerax.";
    /**
     * A success reply for a call that returns nothing is a one-element list holding null.
     */
    static final List<Object> OK = Collections.singletonList(null);
    final Map<String, BiConsumer<ByteBuffer, Consumer<ByteBuffer>>> handlers = new HashMap<>();
    /**
     * The map's put matches the host's registration shape, so registering a null handler stores a
     * null value rather than removing the key.
     */
    final MessengerHost host = handlers::put;
    final ApiRegistrar reg = new ApiRegistrar();

    Object send(String channel, Object... args) {
        // Starts as "none" so that a handler that never replies can be told apart from one that
        // replies with null.
        Object[] reply = {"none"};
        handlers.get(channel).accept(reg.codec().encode(Arrays.asList(args)), r -> reply[0] = reg.codec().decode(r));
        return reply[0];
    }

    void assertRemoved(int count) {
        // Passes only when exactly count channels were registered and every one was later cleared
        // to null; the order of values does not matter because all of them equal null.
        assertEquals(Collections.nCopies(count, null), new ArrayList<>(handlers.values()));
    }

    void channels(String prefix, int kinds, IntFunction<ChannelHandler> handler) {
        for (int k = 0; k < kinds; k++) {
            new PigeonChannel(host, prefix + k, reg.codec(), (byte) 9, false).setMessageHandler(handler.apply(k));
        }
    }

    @Test
    public void fallbackStrategyChannels() {
        CameraUtils.setUpFallbackStrategy(host, new FallbackStrategyApi(reg) {
            public Object higherQualityOrLowerThan(Object q) { return "0" + q; }
            public Object higherQualityThan(Object q) { return "1" + q; }
            public Object lowerQualityOrHigherThan(Object q) { return "2" + q; }
            public Object lowerQualityThan(Object q) { return "3" + q; }
        });
        String[] names = {"higherQualityOrLowerThan", "higherQualityThan", "lowerQualityOrHigherThan", "lowerQualityThan"};
        for (int i = 0; i < 4; i++) {
            // The first argument is a fresh identifier: the reply is OK and the method's result is
            // stored under that identifier, so the call with id 12 stores "2hd".
            assertEquals(OK, send(P + "FallbackStrategy." + names[i], 10L + i, "hd"));
            assertEquals(i + "hd", reg.recorder.get(10 + i));
        }
        CameraUtils.setUpFallbackStrategy(host, null);
        assertRemoved(4);
    }

    @Test
    public void systemServicesChannels() {
        CameraUtils.setUpSystemServicesManager(host, new SystemServicesManagerApi(reg) {
            public Object pigeon_defaultConstructor() { return "mgr"; }
            public Object requestCameraPermissions(Object m, boolean audio) { return m; }
            public String getTempFilePath(Object m, String pre, String suf) { return m + pre + suf; }
        });
        String p = P + "SystemServicesManager.";
        assertEquals(OK, send(p + "pigeon_defaultConstructor", 5L));
        Object mgr = reg.recorder.get(5);
        // A returned value comes back wrapped in a one-element list.
        assertEquals(List.of(mgr), send(p + "requestCameraPermissions", mgr, false));
        assertEquals(List.of("mgrIMG.jpg"), send(p + "getTempFilePath", mgr, "IMG", ".jpg"));
        CameraUtils.setUpSystemServicesManager(host, null);
        assertRemoved(3);
    }

    @Test
    public void imageCaptureChannelsAndErrorReplies() {
        CameraFontUtils.setUpImageCapture(host, new ImageCaptureApi(reg) {
            public Object pigeon_defaultConstructor() { return "cap"; }
            public void setFlashMode(Object c, Object mode) { throw new ServiceError("bad", "no " + mode, 7L); }
            public Object takePicture(Object c) { return c + ".jpg"; }
            public void setTargetRotation(Object c, long r) {
                throw new IllegalStateException("outer " + r, new RuntimeException("inner"));
            }
        });
        String p = P + "ImageCapture.";
        assertEquals(OK, send(p + "pigeon_defaultConstructor", 1L));
        Object cap = reg.recorder.get(1);
        // A ServiceError becomes a three-element reply of its code, message and details rather
        // than an exception.
        assertEquals(Arrays.asList("bad", "no auto", 7L), send(p + "setFlashMode", cap, "auto"));
        assertEquals(List.of("cap.jpg"), send(p + "takePicture", cap));
        // Any other exception becomes its simple class name, its toString, and a text naming the
        // cause followed by a stack trace.
        List error = (List) send(p + "setTargetRotation", cap, 90L);
        assertEquals(List.of("IllegalStateException", "java.lang.IllegalStateException: outer 90"), error.subList(0, 2));
        assertTrue(error.get(2).toString().startsWith("Cause: java.lang.RuntimeException: inner, Stacktrace: "));
        CameraFontUtils.setUpImageCapture(host, null);
        assertRemoved(4);
    }

    @Test
    public void resultHandlerKinds() {
        // Kind 0 creates and stores an object from a mode and an extra, kind 3 filters the given
        // list with that object, and kinds 1 and 2 store the Batch constants.
        channels("r", 4, k -> new ResultHandler(new Service(reg), (byte) k));
        Extra front = new Extra(0), back = new Extra(1), ext = new Extra(2), other = new Extra(-1);
        List<Extra> outs = List.of(front, back, ext, other);
        outs.forEach(out -> reg.recorder.register(100 + outs.indexOf(out), out));
        // Each row is mode, extra, then the expected matches. Each known mode selects the Extra
        // with its number, and UNKNOWN selects the one numbered -1. BACK paired with front matches
        // nothing, and no mode with ext matches ext.
        Object[][] cases = {{Mode.FRONT, null, front}, {Mode.BACK, null, back}, {Mode.EXTERNAL, null, ext},
                {Mode.UNKNOWN, null, other}, {Mode.BACK, front}, {null, ext, ext}};
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            assertEquals(OK, send("r0", (long) i, c[0], c[1]));
            assertEquals(List.of(Arrays.asList(c).subList(2, c.length)), send("r3", reg.recorder.get(i), outs));
        }
        send("r1", 50L);
        send("r2", 51L);
        assertSame(Batch.SECONDARY, reg.recorder.get(50));
        assertSame(Batch.PRIMARY, reg.recorder.get(51));
        // A null identifier throws NullPointerException out of the handler instead of producing an
        // error reply.
        assertThrows(NullPointerException.class, () -> send("r0", null, Mode.FRONT, null));
    }

    @Test
    public void resultWrappingHandlerKinds() {
        List<String> log = new ArrayList<>();
        ManagedResource res = new ManagedResource() {
            public void close() { log.add("close"); }
            public void pause() { log.add("pause"); }
            public void resume() { log.add("resume"); }
        };
        reg.recorder.register(1, res);
        // Kinds 0 and 3 both close the resource, kind 1 pauses it and kind 2 resumes it, and each
        // call replies OK.
        channels("w", 4, k -> new ResultWrappingHandler(new ResourceApi(), (byte) k));
        for (int k = 0; k < 4; k++) {
            assertEquals(OK, send("w" + k, res));
        }
        assertEquals(List.of("close", "pause", "resume", "close"), log);
    }
}
