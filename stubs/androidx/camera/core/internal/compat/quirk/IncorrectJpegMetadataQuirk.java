package androidx.camera.core.internal.compat.quirk;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk: devices
 * whose JPEG buffers hold bytes before the real start-of-image marker. The model list is this
 * project's own.
 */
public final class IncorrectJpegMetadataQuirk implements Quirk {
    private static final Set<String> SAMSUNG_MODELS = new HashSet<>(Arrays.asList("SM-A110F", "SM-A120F"));

    @Override
    public boolean applies() {
        return "Samsung".equalsIgnoreCase(Build.BRAND) && SAMSUNG_MODELS.contains(Build.MODEL.toUpperCase(Locale.US));
    }
}
