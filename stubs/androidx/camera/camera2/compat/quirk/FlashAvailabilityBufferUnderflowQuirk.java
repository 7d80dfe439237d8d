package androidx.camera.camera2.compat.quirk;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for androidx.camera.camera2.compat.quirk.FlashAvailabilityBufferUnderflowQuirk:
 * devices that throw BufferUnderflowException when asked whether the flash is available. The list
 * (manufacturer/model, lower case) is this project's own.
 */
public final class FlashAvailabilityBufferUnderflowQuirk implements Quirk {
    private static final Set<String> DEVICES = new HashSet<>(Arrays.asList("sony/xq-a100", "lenovo/tb-x100"));

    @Override
    public boolean applies() {
        return DEVICES.contains((Build.MANUFACTURER + "/" + Build.MODEL).toLowerCase(Locale.US));
    }
}
