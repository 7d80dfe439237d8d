/*
 * Robolectric tests of the static camera helpers and TaskRunnable. Cameras, metadata, the build
 * and the log are all shadowed, and results are checked both by return value and by what ShadowLog
 * captured. The helpers camera, props and builder make the fixtures and logged searches the log.
 * The log is kept between steps of one test, so tests clear it before asserting that nothing was
 * logged.
 */
package unnamed;

import static org.junit.Assert.*;
import static android.hardware.camera2.CameraCharacteristics.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CameraUtils.*;
import static unnamed.CameraFontUtils.*;

import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.media.ImageWriter;
import android.os.*;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.nio.*;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMetadataTest {
    // Metadata whose reads underflow and whose writes are refused, as a faulty camera HAL's may be.
    @Implements(CameraMetadataNative.class)
    public static class BrokenMetadata extends ShadowCameraMetadataNative {
        /**
         * Every read throws, so each read of characteristics or a request fails.
         */
        @Implementation
        protected Object get(CameraMetadataNative.Key key) {
            throw new BufferUnderflowException();
        }

        @Implementation
        protected void set(CameraMetadataNative.Key key, Object value) {
            throw new IllegalArgumentException();
        }
    }

    static CameraCharacteristics camera(CameraCharacteristics.Key key, Object value) {
        // Fresh characteristics with a single key set through the shadow; any other key reads as
        // absent.
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(key, value);
        return cc;
    }

    static CameraProperties props(Object flash) {
        return new CameraProperties(new CameraMetadataImpl(camera(FLASH_INFO_AVAILABLE, flash)));
    }

    static CaptureRequest.Builder builder() {
        // A request builder over empty native metadata, made without any camera device.
        return new CaptureRequest.Builder(new CameraMetadataNative(), false, -1, "0", null);
    }

    static boolean logged(int level, String text) {
        // Matches the exact level, and any message that contains the text counts. Entries from
        // earlier steps count too until the log is cleared.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.type == level && l.msg.contains(text));
    }

    @Test
    public void metadataReads() throws Exception {
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraMetadataSource source = new CameraMetadataSource(manager);
        // The debug line below is only captured once CXCP is loggable at DEBUG.
        ShadowLog.setLoggable("CXCP", Log.DEBUG);
        // Under the default Robolectric build the answer is true even for a camera id that was
        // never added.
        assertTrue(isBackwardCompatible(source, "none"));
        assertTrue(logged(Log.DEBUG, "robolectric build detected"));

        // A build fingerprint that is not Robolectric's, so the answers now come from each
        // camera's capabilities.
        ShadowBuild.setFingerprint("maker/device:15/user");
        // Capability 0 is the platform's backward-compatible constant. Camera 0 lists it, camera 1
        // does not, and camera 2 has no capability list at all.
        shadowOf(manager).addCamera("0", camera(REQUEST_AVAILABLE_CAPABILITIES, new int[] {1, 0}));
        shadowOf(manager).addCamera("1", camera(REQUEST_AVAILABLE_CAPABILITIES, new int[] {1, 3}));
        shadowOf(manager).addCamera("2", camera(LENS_FACING, 0));
        assertTrue(isBackwardCompatible(source, "0"));
        assertFalse(isBackwardCompatible(source, "1"));
        assertFalse(isBackwardCompatible(source, "2"));
        // An empty id throws rather than answering false.
        assertThrows(IllegalArgumentException.class, () -> isBackwardCompatible(source, ""));
        ShadowLog.clear();

        assertTrue(isFlashAvailable(props(true)));
        assertFalse(isFlashAvailable(props(false)));
        // A present flash key, true or false, is read without any logging.
        assertTrue(ShadowLog.getLogs().isEmpty());
        assertFalse(isFlashAvailable(props(null)));
        assertTrue(logged(Log.WARN, "did not contain key FLASH_INFO_AVAILABLE"));
    }

    @Test
    @Config(shadows = BrokenMetadata.class)
    public void brokenMetadataIsLoggedNotThrown() {
        CameraProperties props = new CameraProperties(new CameraMetadataImpl(ShadowCameraCharacteristics.newCameraCharacteristics()));
        // The underflow on read ends as false rather than an exception, with an error log for a
        // device not known to throw.
        assertFalse(isFlashAvailable(props));
        assertTrue(logged(Log.ERROR, "not known to throw"));
        // With this manufacturer and model the same failure is logged only at DEBUG, as a device
        // known to throw.
        ShadowBuild.setManufacturer("Sony");
        ShadowBuild.setModel("XQ-A100");
        ShadowLog.setLoggable("CXCP", Log.DEBUG);
        assertFalse(isFlashAvailable(props));
        assertTrue(logged(Log.DEBUG, "known to throw an exception"));

        // The refused write is logged as a warning naming the key and the value, and nothing is
        // thrown.
        setCaptureOption(builder(), CaptureRequest.CONTROL_AE_MODE, 1);
        assertTrue(logged(Log.WARN, "Failed to set [android.control.aeMode: 1]"));
    }

    @Test
    public void setCaptureOptionsSetsOnlyRequestKeys() {
        CaptureRequest.Builder builder = builder();
        // Only the entry keyed by a CaptureRequest.Key is applied; the plain string key sets
        // nothing.
        setCaptureOptions(builder, Map.of(CaptureRequest.CONTROL_AE_MODE, 1, "android.flash.mode", 2));
        assertEquals(Integer.valueOf(1), builder.get(CaptureRequest.CONTROL_AE_MODE));
        assertNull(builder.get(CaptureRequest.FLASH_MODE));
    }

    @Test
    public void createImageWriterUsesTheFormatAndHearsReleases() {
        // Robolectric runs no native code to set the writer's own format; its buffer format shows the request.
        ImageWriterWrapper wrapper = createImageWriter(new Surface(new SurfaceTexture(0)), 4, new StreamFormat(ImageFormat.YUV_420_888),
                new Handler(Looper.getMainLooper()));
        assertEquals(ImageFormat.YUV_420_888, wrapper.writer.getHardwareBufferFormat());
        // Calls the platform's static release-event entry point through reflection, as native code
        // would.
        ReflectionHelpers.callStaticMethod(ImageWriter.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(wrapper.writer)));
        // The listener runs on the main-looper handler that was passed in, so nothing is counted
        // until that looper is idled.
        assertEquals(0, wrapper.released);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, wrapper.released);
    }

    @Test
    public void cameraUtilsHelpers() {
        assertFalse(isSamsungExtraCroppingDevice());
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("sm-g100");
        assertTrue(isSamsungExtraCroppingDevice());
        ShadowBuild.setModel("SM-T100");
        assertFalse(isSamsungExtraCroppingDevice());
        // The expected answers for these numbers are simply pinned as given.
        assertTrue(isQuirkEnabled(32783) && isQuirkEnabled(32768) && !isQuirkEnabled(7));
        assertTrue(isSupportedFormat(4) && !isSupportedFormat(3));
        assertTrue(isFlagSet(0x8001) && !isFlagSet(0x7fff));

        assertEquals(6, mapCameraError(0).value);
        assertEquals(7, mapCameraError(10).value);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> mapCameraError(14));
        assertEquals("Unexpected CameraError: CameraError(14)", e.getMessage());

        // 25 is 5 from both 20 and 30, and the lower value is expected. A miss logs the available
        // values at debug, and an exact hit logs nothing.
        assertEquals(20, findNearestValue(new int[] {10, 20, 30}, 25));
        assertTrue(logged(Log.DEBUG, "Available values: [10, 20, 30]"));
        ShadowLog.clear();
        assertEquals(30, findNearestValue(new int[] {10, 20, 30}, 30));
        assertTrue(ShadowLog.getLogs().isEmpty());

        // 3723004 ms is 1 h (3600000) + 2 min (120000) + 3 s (3000) + 4 ms.
        assertEquals("01:02:03.004", formatDuration(3723004L));
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {1, 10, -1});
        buffer.position(1);
        // Only the bytes from the current position on are printed (10 as 0A, -1 as FF), and the
        // position is left unchanged.
        assertEquals("0A FF", bufferToHexString(buffer));
        assertEquals(1, buffer.position());

        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 0, Color.BLUE);
        // The same bitmap comes back for 6, and also for the unknown 9, which logs an error.
        assertSame(bitmap, rotateBitmapByExif(bitmap, 6));
        assertSame(bitmap, rotateBitmapByExif(bitmap, 9));
        assertTrue(logged(Log.ERROR, "Unknown EXIF orientation: 9"));
        // EXIF orientation 2 is a horizontal flip, so the blue pixel moves to x = 0 and the source
        // bitmap is recycled.
        Bitmap mirrored = rotateBitmapByExif(bitmap, 2);
        assertEquals(Color.BLUE, mirrored.getPixel(0, 0));
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void cameraUtilsStartsWhenItsLifecycleIsReady() {
        int[] starts = {0};
        CameraUtils utils = new CameraUtils() {
            @Override
            public void start() {
                starts[0]++;
            }

            @Override
            public Object value() {
                return null;
            }
        };
        // TaskRunnable kind 14 on a CameraUtils is expected to call start exactly once.
        new TaskRunnable(utils, (byte) 14).run();
        assertEquals(1, starts[0]);
        // withOption is expected to return the same instance, so calls can be chained.
        assertSame(utils, utils.withOption("zoom", new OptionValue()));
    }
}
