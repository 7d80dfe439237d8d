package unnamed;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

/**
 * The device quirks of the core image path (JPEG buffers).
 */
public final class CoreQuirks {
    /**
     * One set shared by the whole process, built when the class is first loaded.
     */
    public static final QuirkSet quirks = new QuirkSet(new LargeJpegImageQuirk(), new IncorrectJpegMetadataQuirk());
}
