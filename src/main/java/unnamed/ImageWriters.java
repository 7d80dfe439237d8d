package unnamed;

import android.media.ImageWriter;
import android.view.Surface;

/**
 * ImageWriter factories that need API 29.
 */
public final class ImageWriters {
    // One image at a time: the caller's capacity does not reach this factory.
    public static ImageWriter create(int format, Surface surface) {
        // maxImages 1: only one image can be dequeued at a time, until it is queued or closed.
        return ImageWriter.newInstance(surface, 1, format);
    }
}
