package unnamed;

import android.graphics.ImageFormat;

/**
 * An image format of a camera stream (an ImageFormat value).
 */
public final class StreamFormat {
    public final int value;

    public StreamFormat(int value) {
        this.value = value;
    }

    // The format's name for logs.
    public static String nameOf(int format) {
        switch (format) {
            case ImageFormat.PRIVATE:
                return "PRIVATE";
            case ImageFormat.YUV_420_888:
                return "YUV_420_888";
            case ImageFormat.JPEG:
                return "JPEG";
            case ImageFormat.RAW_SENSOR:
                return "RAW_SENSOR";
            default:
                // Other formats are shown as their raw number.
                return "UNKNOWN(" + format + ")";
        }
    }
}
