package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

/**
 * A camera's dynamic ranges, read from its dynamic range profiles.
 */
public interface DynamicRangeSource {
    /**
     * Raw Sets: the element type is left to the implementation.
     */
    Set getSupportedDynamicRanges();

    Set getCaptureRequestDynamicRanges(DynamicRangeSpec range);

    DynamicRangeProfiles getDynamicRangeProfiles();
}
