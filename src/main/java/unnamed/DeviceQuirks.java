/*
 * Holds one shared set of the camera2-layer device quirks, built once when the class loads; all()
 * hands out that same set on every call.
 */
package unnamed;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.compat.quirk.FlashAvailabilityBufferUnderflowQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

/**
 * The device quirks of the camera2 layer.
 */
public final class DeviceQuirks {
    private static final QuirkSet ALL = new QuirkSet(new SmallDisplaySizeQuirk(), new ExtraCroppingQuirk(),
            new FlashAvailabilityBufferUnderflowQuirk());

    public static QuirkSet all() {
        return ALL;
    }
}
