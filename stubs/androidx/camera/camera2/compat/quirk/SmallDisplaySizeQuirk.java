package androidx.camera.camera2.compat.quirk;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk: devices that report a
 * display smaller than the real one. The model list is this project's own.
 */
public final class SmallDisplaySizeQuirk implements Quirk {
    private static final Set<String> MODELS = new HashSet<>(Arrays.asList("SMALLDISPLAY-1", "SMALLDISPLAY-2"));

    @Override
    public boolean applies() {
        return MODELS.contains(Build.MODEL.toUpperCase(Locale.US));
    }
}
