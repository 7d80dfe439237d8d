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
    static final List<Object> OK = Collections.singletonList(null);
    final Map<String, BiConsumer<ByteBuffer, Consumer<ByteBuffer>>> handlers = new HashMap<>();
    final MessengerHost host = handlers::put;
    final ApiRegistrar reg = new ApiRegistrar();
    final List<Object> log = new ArrayList<>();

    Object send(String channel, Object... args) {
        StandardCodec codec = reg.codec();
        Object[] reply = {"none"};
        handlers.get(channel).accept(codec.encode(Arrays.asList(args)), r -> reply[0] = codec.decode(r));
        return reply[0];
    }

    void assertRemoved(int count) {
        assertEquals(count, handlers.size());
        assertTrue(handlers.values().stream().allMatch(Objects::isNull));
    }

    void channels(String prefix, int kinds, IntFunction<Handler2> handler) {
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
            public Object lowerQualityThan(Object q) { throw new ServiceError("bad", "no " + q, 7L); }
        });
        String[] names = {"higherQualityOrLowerThan", "higherQualityThan", "lowerQualityOrHigherThan"};
        for (int i = 0; i < 3; i++) {
            assertEquals(OK, send(P + "FallbackStrategy." + names[i], 10L + i, "hd"));
            assertEquals(i + "hd", reg.recorder.get(10 + i));
        }
        assertEquals(Arrays.asList("bad", "no hd", 7L), send(P + "FallbackStrategy.lowerQualityThan", 13L, "hd"));
        assertNull(reg.recorder.get(13));
        CameraUtils.setUpFallbackStrategy(host, null);
        assertRemoved(4);
    }

    @Test
    public void systemServicesChannels() {
        CameraUtils.setUpSystemServicesManager(host, new SystemServicesManagerApi(reg) {
            public Object pigeon_defaultConstructor() { return new StringBuilder("mgr"); }
            public Object requestCameraPermissions(Object m, boolean audio) { return audio ? m : null; }
            public String getTempFilePath(Object m, String pre, String suf) { return m + pre + suf; }
        });
        String p = P + "SystemServicesManager.";
        assertEquals(OK, send(p + "pigeon_defaultConstructor", 5L));
        Object mgr = reg.recorder.get(5);
        assertEquals(OK, send(p + "requestCameraPermissions", mgr, false));
        assertSame(mgr, ((List) send(p + "requestCameraPermissions", mgr, true)).get(0));
        assertEquals(List.of("mgrIMG.jpg"), send(p + "getTempFilePath", mgr, "IMG", ".jpg"));
        CameraUtils.setUpSystemServicesManager(host, null);
        assertRemoved(3);
    }

    @Test
    public void imageCaptureChannelsAndThrowableReply() {
        ReferenceEntry.setUpImageCapture(host, new ImageCaptureApi(reg) {
            public Object pigeon_defaultConstructor() { return new StringBuilder("cap"); }
            public void setFlashMode(Object c, Object mode) { ((StringBuilder) c).append(mode); }
            public Object takePicture(Object c) { return c + ".jpg"; }
            public void setTargetRotation(Object c, long r) {
                if (r < 0) throw new IllegalStateException("outer", new RuntimeException("inner"));
                ((StringBuilder) c).append(r);
            }
        });
        String p = P + "ImageCapture.";
        assertEquals(OK, send(p + "pigeon_defaultConstructor", 1L));
        Object cap = reg.recorder.get(1);
        assertEquals(OK, send(p + "setFlashMode", cap, "auto"));
        assertEquals(OK, send(p + "setTargetRotation", cap, 90L));
        assertEquals(List.of("capauto90.jpg"), send(p + "takePicture", cap));
        List error = (List) send(p + "setTargetRotation", cap, -1L);
        assertEquals(List.of("IllegalStateException", "java.lang.IllegalStateException: outer"), error.subList(0, 2));
        assertTrue(error.get(2).toString().startsWith(
                "Cause: java.lang.RuntimeException: inner, Stacktrace: java.lang.IllegalStateException: outer\n\tat "));
        ReferenceEntry.setUpImageCapture(host, null);
        assertRemoved(4);
    }

    @Test
    public void resultHandlerKinds() {
        Service service = new Service(reg);
        channels("r", 4, k -> new ResultHandler(service, (byte) k));
        Extra front = new Extra(0), back = new Extra(1), ext = new Extra(2), other = new Extra(-1), other2 = new Extra(-1);
        List<Extra> outs = List.of(front, back, ext, other, other2);
        for (int i = 0; i < outs.size(); i++) {
            reg.recorder.register(100 + i, outs.get(i));
        }
        Object[][] cases = {{Mode.FRONT, null, front}, {Mode.BACK, null, back}, {Mode.EXTERNAL, null, ext},
                {Mode.UNKNOWN, null, other, other2}, {Mode.BACK, back, back}, {Mode.BACK, front}, {null, other2, other2}};
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            assertEquals(OK, send("r0", (long) i, c[0], c[1]));
            assertEquals(List.of(Arrays.asList(c).subList(2, c.length)), send("r3", reg.recorder.get(i), outs));
        }
        assertEquals(OK, send("r1", 50L));
        assertEquals(OK, send("r2", 51L));
        assertEquals(List.of(List.of(back)), send("r3", reg.recorder.get(50), outs));
        assertEquals(List.of(List.of(front)), send("r3", reg.recorder.get(51), outs));
        assertEquals("ClassCastException", ((List) send("r3", Batch.PRIMARY, List.of("x"))).get(0));
        for (String ch : List.of("r0", "r1", "r2", "r3")) {
            assertThrows(NullPointerException.class, () -> handlers.get(ch).accept(reg.codec().encode(null), r -> fail()));
            assertThrows(NullPointerException.class,
                    () -> handlers.get(ch).accept(reg.codec().encode(Arrays.asList(null, Mode.FRONT, null)), r -> fail()));
        }
    }

    @Test
    public void resultWrappingHandlerKinds() {
        ManagedResource res = new ManagedResource() {
            public void close() { log.add("close"); }
            public void pause() { log.add("pause"); }
            public void resume() {
                log.add("resume");
                if (log.size() > 4) throw new ServiceError("busy", "in use", null);
            }
        };
        reg.recorder.register(1, res);
        channels("w", 4, k -> new ResultWrappingHandler(new ResourceApi(), (byte) k));
        for (int k = 0; k < 4; k++) {
            assertEquals(OK, send("w" + k, res));
        }
        assertEquals(List.of("close", "pause", "resume", "close"), log);
        assertEquals(Arrays.asList("busy", "in use", null), send("w2", res));
        assertThrows(NullPointerException.class, () -> send("w1", (Object) null));
    }

    @Test
    public void standardCodecLayout() {
        StandardCodec codec = new StandardCodec((byte) 0);
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put("k", Arrays.asList(1, 2L, null));
        List<Object> values = Arrays.asList(null, true, false, 7, 1L << 40, -2.5, "hé", "x".repeat(300), map);
        assertEquals(values, codec.decode(codec.encode(values)));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) codec.decode(codec.encode(new byte[] {1, 2})));
        assertArrayEquals(new byte[] {12, 1, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xf8, 0x3f},
                codec.encode(List.of(1.5)).array());
        assertArrayEquals(new byte[] {7, (byte) 254, 44, 1}, Arrays.copyOf(codec.encode("x".repeat(300)).array(), 4));
    }
}
