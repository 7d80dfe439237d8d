package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps each camera dynamic range profile to its dynamic range, and a range back to a profile.
 */
public final class DynamicRangeConversions {
    /**
     * Insertion order matters: toProfile takes the first matching profile, so STANDARD comes first
     * and each REF profile comes before its OEM ones.
     */
    public static final LinkedHashMap<Long, DynamicRangeSpec> PROFILE_TO_RANGE = new LinkedHashMap<>();

    static {
        // The eight Dolby Vision profiles share two specs; as specs are equal by value, sharing an
        // instance changes no lookup.
        DynamicRangeSpec dolbyVision10 = new DynamicRangeSpec("DOLBY_VISION", 10);
        DynamicRangeSpec dolbyVision8 = new DynamicRangeSpec("DOLBY_VISION", 8);
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.STANDARD, new DynamicRangeSpec("SDR", 8));
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.HLG10, new DynamicRangeSpec("HLG", 10));
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.HDR10, new DynamicRangeSpec("HDR10", 10));
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.HDR10_PLUS, new DynamicRangeSpec("HDR10_PLUS", 10));
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF, dolbyVision10);
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO, dolbyVision10);
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM, dolbyVision10);
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO, dolbyVision10);
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF, dolbyVision8);
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF_PO, dolbyVision8);
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM, dolbyVision8);
        PROFILE_TO_RANGE.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM_PO, dolbyVision8);
    }

    /**
     * The supported profile that maps to the range, else null. Several profiles can map to one
     * range; the first in PROFILE_TO_RANGE order wins, so the answer doesn't hang on set order.
     */
    public static Long toProfile(DynamicRangeSpec range, DynamicRangeProfiles profiles) {
        // A supported profile that is not in the map is never returned.
        Set<Long> supported = profiles.getSupportedProfiles();
        for (Map.Entry<Long, DynamicRangeSpec> entry : PROFILE_TO_RANGE.entrySet()) {
            if (entry.getValue().equals(range) && supported.contains(entry.getKey())) {
                return entry.getKey();
            }
        }
        // Null when no supported profile maps to the range, e.g. "DOLBY_VISION" at 12 bits.
        return null;
    }
}
