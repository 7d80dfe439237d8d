package unnamed;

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
            case 34:
                return "PRIVATE";
            case 35:
                return "YUV_420_888";
            case 256:
                return "JPEG";
            case 32:
                return "RAW_SENSOR";
            default:
                return "UNKNOWN(" + format + ")";
        }
    }
}
