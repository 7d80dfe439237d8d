/*
 * Checks how a camera's dynamic range profiles become DynamicRangeSpec sets. Supported ranges come
 * out in profile order and cannot be modified. Capture-request ranges are looked up per range, and
 * unsupported ranges are rejected with a message naming them. Conversion skips profiles it cannot
 * map and logs under the CXCP tag.
 */
package unnamed;

import static org.junit.Assert.*;

import android.hardware.camera2.params.DynamicRangeProfiles;
import android.util.Log;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DynamicRangeProfilesTest {
    static final DynamicRangeSpec SDR = new DynamicRangeSpec("SDR", 8), HLG = new DynamicRangeSpec("HLG", 10);
    /**
     * The platform class reads this profile array; the assertions below require it to give this
     * camera SDR and HLG.
     */
    final CameraDynamicRangeProfiles camera = new CameraDynamicRangeProfiles(new DynamicRangeProfiles(new long[]{2, 3, 0}));

    static Set convert(Long... profiles) {
        return CameraDynamicRangeProfiles.convertProfilesToDynamicRanges(new LinkedHashSet<>(List.of(profiles)));
    }

    @Test
    public void supportedRangesInProfileOrder() {
        Set ranges = camera.getSupportedDynamicRanges();
        assertEquals(List.of(SDR, HLG), new ArrayList<>(ranges));
        assertThrows(UnsupportedOperationException.class, () -> ranges.add(SDR));
    }

    @Test
    public void captureRequestRanges() {
        // Requesting HLG yields both SDR and HLG.
        assertEquals(Set.of(SDR, HLG), camera.getCaptureRequestDynamicRanges(HLG));
        DynamicRangeSpec hdr10 = new DynamicRangeSpec("HDR10", 10);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> camera.getCaptureRequestDynamicRanges(hdr10));
        assertEquals("DynamicRange is not supported: " + hdr10, e.getMessage());
    }

    @Test
    public void conversionDropsUnknownProfiles() {
        assertSame(Collections.emptySet(), convert());
        // Four profiles give three ranges in input order, and the unmapped profile adds one log
        // entry.
        assertEquals(List.of(new DynamicRangeSpec("HDR10_PLUS", 10), new DynamicRangeSpec("DOLBY_VISION", 8), SDR),
                new ArrayList<>(convert(8L, 0x1000L, 0x800L, 1L)));
        assertEquals(1, ShadowLog.getLogsForTag("CXCP").size());
        ShadowLog.setLoggable("CXCP", Log.ERROR);
        convert(0x1000L);
        // Once the tag is restricted to ERROR, converting 0x1000 adds no entry.
        assertEquals(1, ShadowLog.getLogsForTag("CXCP").size());
    }
}
