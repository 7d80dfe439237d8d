package unnamed;

import android.media.ExifInterface;

/**
 * The Exif of an image as a packet carries it: the orientation tag (ExifInterface.ORIENTATION_*,
 * 0 when the image has none).
 */
public final class ExifData {
    public final int orientation;

    public ExifData(ExifReader reader) {
        // An image without the tag gives ORIENTATION_UNDEFINED, which is 0.
        orientation = reader.exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    }
}
