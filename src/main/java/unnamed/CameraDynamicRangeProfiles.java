/*
 * Adapts the platform's DynamicRangeProfiles to the DynamicRangeSource interface by translating
 * profile constants to DynamicRangeSpec values through DynamicRangeConversions. Supported ranges
 * and per-range capture request constraints both pass through the same conversion, which drops
 * profiles it cannot map.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CameraDynamicRangeProfiles implements DynamicRangeSource {
    public final DynamicRangeProfiles dynamicRangeProfiles;

    public CameraDynamicRangeProfiles(DynamicRangeProfiles dynamicRangeProfiles) {
        this.dynamicRangeProfiles = dynamicRangeProfiles;
    }

    /**
     * Maps each profile number through the PROFILE_TO_RANGE table; the LinkedHashSet keeps input
     * order and merges duplicates, and the caller gets a read-only view.
     */
    public static Set convertProfilesToDynamicRanges(Set profiles) {
        // An empty input returns the shared empty set without building anything.
        if (profiles.isEmpty()) {
            return Collections.emptySet();
        } else {
            Set ranges = new LinkedHashSet();

            for (Number number : (Set<Number>) profiles) {
                long profile = number.longValue();
                DynamicRangeSpec range = DynamicRangeConversions.PROFILE_TO_RANGE.get(profile);
                // Unmapped profiles are always left out; the warning is only logged when warn
                // logging is enabled.
                if (range == null && CameraLog.isWarnEnabled()) {
                    Log.w("CXCP", "Dynamic range profile cannot be converted to a DynamicRange object: " + profile);
                }

                if (range != null) {
                    ranges.add(range);
                }
            }

            return Collections.unmodifiableSet(ranges);
        }
    }

    @Override
    public final Set getCaptureRequestDynamicRanges(DynamicRangeSpec range) {
        // Null check on the requested range.
        range.getClass();
        DynamicRangeProfiles profiles = dynamicRangeProfiles;
        // The range is turned back into a profile against this device's profiles; when no profile
        // matches, the range is reported through Errors.illegalArgument as unsupported.
        Long profile = DynamicRangeConversions.toProfile(range, profiles);
        if (profile != null) {
            return convertProfilesToDynamicRanges(profiles.getProfileCaptureRequestConstraints(profile));
        } else {
            Errors.illegalArgument(range, "DynamicRange is not supported: ");
            return null;
        }
    }

    @Override
    public final Set getSupportedDynamicRanges() {
        return convertProfilesToDynamicRanges(dynamicRangeProfiles.getSupportedProfiles());
    }

    @Override
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        return dynamicRangeProfiles;
    }
}
