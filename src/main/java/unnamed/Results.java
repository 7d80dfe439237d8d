package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.ExifInterface;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public final class Results {
    /**
     * A successful channel reply: a one-item list.
     */
    public static List wrap(Object value) {
        // An immutable one-item list; the one item may be null.
        return Collections.singletonList(value);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void checkThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    /**
     * Encodes a YUV_420_888 image to JPEG, cropped to crop, at quality, with rotation (0, 90, 180
     * or 270 degrees) written as the Exif orientation.
     */
    public static byte[] encodeJpeg(PendingOp image, Rect crop, int quality, int rotation) throws EncodeException {
        // YuvImage takes NV21: the Y rows, then V and U interleaved at half resolution. The planes'
        // strides may include padding, so each sample is read by its own offset.
        int width = image.width;
        int height = image.height;
        PendingOp.Plane[] planes = image.getPlanes();
        // A full Y plane plus half as much chroma: 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        int pos = 0;
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Absolute reads leave the buffer's position alone, and rowStride skips any
                // padding at the end of a row.
                nv21[pos++] = y.get(row * planes[0].rowStride + col * planes[0].pixelStride);
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        // Chroma is subsampled 2x2, so 640x480 has 320x240 V/U pairs.
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // NV21 orders each chroma pair V first, then U.
                nv21[pos++] = v.get(row * planes[2].rowStride + col * planes[2].pixelStride);
                nv21[pos++] = u.get(row * planes[1].rowStride + col * planes[1].pixelStride);
            }
        }

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Null strides let YuvImage work them out from the width; crop must lie inside the image.
        if (!new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(crop, quality, jpeg)) {
            throw new EncodeException(0, "YuvImage failed to encode the image", null);
        }

        int orientation;
        switch (rotation) {
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            // Any other rotation, such as 360 or -90, is written as the normal orientation.
            default:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        // ExifInterface saves attributes only to a file, so the JPEG passes through a temporary one.
        File file = null;
        try {
            // The file goes to the default temp directory, and the finally block deletes it on
            // success and on failure alike.
            file = File.createTempFile("encode", ".jpg");
            Files.write(file.toPath(), jpeg.toByteArray());
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
            // Read back after saveAttributes, so the bytes returned carry the orientation.
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new EncodeException(0, "Failed to write the rotation to the JPEG's Exif", e);
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }
}
