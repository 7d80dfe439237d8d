package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the Exif attributes of a JPEG stream.
 */
public final class ExifReader {
    public final ExifInterface exif;

    public ExifReader(InputStream stream) throws IOException {
        // The stream is read here, so an unreadable one throws IOException now; this class never
        // closes it.
        exif = new ExifInterface(stream);
    }
}
