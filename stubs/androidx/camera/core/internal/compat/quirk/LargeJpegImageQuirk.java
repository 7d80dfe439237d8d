package androidx.camera.core.internal.compat.quirk;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk: devices whose JPEG
 * buffers carry padding after the end-of-image marker. The device lists are this project's own.
 */
public final class LargeJpegImageQuirk implements Quirk {
    // Upper case.
    public static final Set<String> SAMSUNG_MODELS = new HashSet<>(Arrays.asList("SM-A100F", "SM-A200F", "SM-S300B"));

    private static final Set<String> VIVO_MODELS = new HashSet<>(Arrays.asList("V2001", "V2002"));

    // Vivo devices with a listed model.
    public static boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.BRAND) && VIVO_MODELS.contains(Build.MODEL.toUpperCase(Locale.US));
    }

    @Override
    public boolean applies() {
        return "Samsung".equalsIgnoreCase(Build.BRAND) && SAMSUNG_MODELS.contains(Build.MODEL.toUpperCase(Locale.US)) || isVivoDevice();
    }
}
