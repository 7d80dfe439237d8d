/*
 * Tests turning image packets into JPEG packets, and the JPEG trimming rules tied to device
 * quirks. Every packet is built with a 32x24 size, rotation 90 and a shared capture result, so
 * each test can check which fields a conversion keeps and which it rewrites. Encoding from YUV
 * needs the shadow below to reach a real encoder. The trimming and length tests use hand-built
 * byte arrays whose JPEG markers are placed to catch wrong scans. Build brand and model are
 * switched with ShadowBuild so that handlers pick their quirk targets.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.*;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JpegImagesTest {
    // Robolectric binds no native code to YuvImage's encoder; this routes it to the native runtime's.
    @Implements(YuvImage.class)
    public static class YuvShadow {
        @Implementation
        protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int w, int h, int[] offsets,
                int[] strides, int quality, OutputStream out, byte[] tmp) throws Exception {
            // Finds Robolectric's generated binding for the native method by name through
            // reflection and calls it statically with the arguments unchanged.
            Method m = YuvImage.class.getDeclaredMethod("$$robo$$nativeCompressToJpeg$nativeBinding", byte[].class,
                    int.class, int.class, int.class, int[].class, int[].class, int.class, OutputStream.class, byte[].class);
            m.setAccessible(true);
            return (boolean) m.invoke(null, yuv, format, w, h, offsets, strides, quality, out, tmp);
        }
    }

    /**
     * Narrows each int to a byte so that marker values above 127 can be written as hex.
     */
    static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    static final CaptureResultInfo RESULT = new CaptureResultInfo();

    static ImagePacket packet(Object data, ExifData exif, Rect crop, Matrix transform) {
        return new ImagePacket(data, exif, 35, new Size(32, 24), crop, 90, transform, RESULT);
    }

    // 32x24 YUV_420_888, Y rows padded to 40 and lightly textured, U and V interleaved (pixel stride 2): red.
    static PendingOp redYuv() {
        byte[] y = new byte[40 * 24];
        // Values cycle from 70 up to 94 in steps of 4, so the luma is not flat.
        for (int i = 0; i < y.length; i++) y[i] = (byte) (70 + i % 7 * 4);
        byte[] uv = new byte[32 * 12];
        for (int i = 0; i < uv.length; i += 2) {
            uv[i] = (byte) 90;
            uv[i + 1] = (byte) 240;
        }
        // The V plane views the same array shifted by one, so U reads the even bytes and V the odd
        // bytes, each with pixel stride 2.
        return new PendingOp(32, 24, new PendingOp.Plane(ByteBuffer.wrap(y), 40, 1),
                new PendingOp.Plane(ByteBuffer.wrap(uv), 32, 2),
                new PendingOp.Plane(ByteBuffer.wrap(uv, 1, uv.length - 1).slice(), 32, 2));
    }

    @Test
    @Config(shadows = YuvShadow.class)
    public void createJpegImageProxyEncodesCropRotationAndTransform() throws Exception {
        Matrix transform = new Matrix();
        transform.setScale(2, 3);
        ImagePacket in = packet(redYuv(), null, new Rect(8, 4, 24, 20), transform);
        // Encodes at quality 90; the crop from (8,4) to (24,20) gives a 16x16 image.
        ImagePacket out = DispatchHandler.createJpegImageProxy(new PacketInput(in, 90));

        byte[] jpeg = (byte[]) out.data;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(new Size(16, 16), new Size(bitmap.getWidth(), bitmap.getHeight()));
        int pixel = bitmap.getPixel(8, 8);
        // Checks that the chroma survived encoding: the centre pixel is strongly red and weakly
        // blue.
        assertTrue(Color.red(pixel) > 180 && Color.blue(pixel) < 80);
        // The lower quality of 5 must give a smaller file.
        assertTrue(((byte[]) DispatchHandler.createJpegImageProxy(new PacketInput(in, 5)).data).length < jpeg.length);
        // Rotation goes into the EXIF orientation while rotationDegrees stays 90, and the crop
        // becomes the whole 16x16 output.
        assertEquals(6, out.exif.orientation);
        assertEquals(256, out.format);
        assertEquals(new Size(16, 16), out.size);
        assertEquals(new Rect(0, 0, 16, 16), out.cropRect);
        assertEquals(90, out.rotationDegrees);
        assertSame(RESULT, out.captureResult);
        float[] values = new float[9];
        out.transform.getValues(values);
        // The input scale is followed by a shift of minus the crop's left and top, so x maps to
        // 2x−8 and y to 3y−4; for example, x=4 lands on 0.
        assertArrayEquals(new float[] {2, 0, -8, 0, 3, -4, 0, 0, 1}, values, 0);
    }

    @Test
    public void createJpegImageProxyReportsEncodingFailure() {
        // Without the native binding YuvImage reports that it could not encode.
        CaptureException e = assertThrows(CaptureException.class, () -> DispatchHandler.createJpegImageProxy(
                new PacketInput(packet(redYuv(), null, new Rect(0, 0, 32, 24), new Matrix()), 90)));
        // The encoder failure is wrapped as a CaptureException with code 1 whose cause is an
        // EncodeException.
        assertEquals(1, e.code);
        assertTrue(e.getCause() instanceof EncodeException);
    }

    static byte[] copyWithRotation(byte[] bytes, ExifData exif) {
        // A single plane carries the raw bytes, and size, crop and transform must pass through
        // untouched.
        ImagePacket in = packet(new PendingOp(0, 0, new PendingOp.Plane(ByteBuffer.wrap(bytes), 0, 1)), exif, new Rect(1, 2, 3, 4), new Matrix());
        // Kind 0 over the core quirk list; the returned packet keeps the exif, transform and
        // capture result by reference.
        ImagePacket out = new DispatchHandler(CoreQuirks.quirks, (byte) 0).createImageProxyWithRotation(new PacketInput(in, 90), 256);
        assertEquals(256, out.format);
        assertSame(exif, out.exif);
        assertSame(in.transform, out.transform);
        assertSame(RESULT, out.captureResult);
        assertTrue(in.size.equals(out.size) && in.cropRect.equals(out.cropRect) && out.rotationDegrees == 90);
        return (byte[]) out.data;
    }

    @Test
    public void createImageProxyWithRotationTrimsOnlyOnQuirkDevices() throws Exception {
        ExifData exif = new ExifData(new ExifReader(new ByteArrayInputStream(new byte[0])));
        byte[] junkFirst = b(0x00, 0x11, 0x22, 0xFF, 0xD8, 0xFF, 0xDA, 0x00, 0x02, 0x05, 0xFF, 0xD9, 0, 0);
        byte[] clean = Arrays.copyOfRange(junkFirst, 3, 14);
        // Without a quirk device the bytes come back unchanged, junk included.
        assertArrayEquals(junkFirst, copyWithRotation(junkFirst, exif));

        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("SM-A110F");
        // On a listed device the three bytes before the start-of-image marker are dropped, while
        // the trailing zeros after end-of-image stay.
        assertArrayEquals(clean, copyWithRotation(junkFirst, exif));
        assertArrayEquals(clean, copyWithRotation(clean, exif));
        byte[] noStart = b(0x00, 0x11, 0x22, 0x33, 0x44, 0xFF);
        // With no start-of-image marker the data is left as it is.
        assertArrayEquals(noStart, copyWithRotation(noStart, exif));
        // A null exif makes the copy throw.
        assertThrows(NullPointerException.class, () -> copyWithRotation(clean, null));
    }

    @Test
    public void getJpegLengthCutsAfterEndOfImageOnListedDevices() {
        // An end-of-image pair inside the APP0 segment must not count: only the one after start-of-scan.
        byte[] jpeg = b(0xFF, 0xD8, 0xFF, 0xE0, 0x00, 0x06, 0xFF, 0xD9, 0, 0, 0xFF, 0xDA, 0x00, 0x04, 1, 2, 3, 0xFF, 0xD9, 0, 0, 0, 0);
        // Kind 18 on an unlisted device returns the full 23 bytes.
        assertEquals(23, new DispatchHandler((byte) 18).getJpegLength(jpeg));

        ShadowBuild.setBrand("Samsung");
        ShadowBuild.setModel("sm-a100f");
        DispatchHandler handler = new DispatchHandler((byte) 18);
        // On a listed device, the first end-of-image pair after the start-of-scan marker at offset
        // 10 sits at offsets 17 and 18, giving a length of 19.
        assertEquals(19, handler.getJpegLength(jpeg));
        // When the data is cut before that pair, no end is found and the full 17 bytes are
        // counted.
        assertEquals(17, handler.getJpegLength(Arrays.copyOf(jpeg, 17)));
    }

    @Test
    public void quirkTargetsFollowTheDevice() {
        // With default build values, kind 0 has no target.
        assertNull(new DispatchHandler((byte) 0).target);
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setModel("V2002");
        // On a brand and model listed for large JPEGs, kind 18 targets LargeJpegImageQuirk, while
        // kind 19 over the core list still finds none.
        assertTrue(new DispatchHandler((byte) 18).target instanceof LargeJpegImageQuirk);
        assertNull(new DispatchHandler(CoreQuirks.quirks, (byte) 19).target);
        ShadowBuild.setModel("SmallDisplay-1");
        // A model of this form makes kind 0 target SmallDisplaySizeQuirk.
        assertTrue(new DispatchHandler((byte) 0).target instanceof SmallDisplaySizeQuirk);
    }
}
