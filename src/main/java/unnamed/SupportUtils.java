package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SupportUtils {
    /**
     * A new empty file in the app's cache directory, or null when none can be made.
     */
    public static File getTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        try {
            // The prefix meets createTempFile's minimum of three characters, and a null suffix
            // gives ".tmp".
            return File.createTempFile(".font", null, cacheDir);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies the raw bytes of resource {@code id} into the file; false when reading or writing
     * fails. A missing resource throws Resources.NotFoundException, which the font loader treats
     * as a failure too.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        try (InputStream in = resources.openRawResource(id)) {
            // The temp file already exists, so without REPLACE_EXISTING Files.copy would throw
            // FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
