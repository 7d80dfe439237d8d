package unnamed;

import static org.junit.Assert.*;

import android.hardware.camera2.params.DynamicRangeProfiles;
import android.util.Log;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DynamicRangeProfilesTest {
    static final DynamicRangeSpec SDR = new DynamicRangeSpec("SDR", 8), HLG = new DynamicRangeSpec("HLG", 10);
    final DynamicRangeProfiles profiles = new DynamicRangeProfiles(new long[]{2, 3, 0});
    final CameraDynamicRangeProfiles camera = new CameraDynamicRangeProfiles(profiles);

    static List convert(Long... profiles) {
        return new ArrayList<>(CameraDynamicRangeProfiles.convertProfilesToDynamicRanges(new LinkedHashSet<>(List.of(profiles))));
    }

    @Test
    public void supportedRangesInProfileOrder() {
        Set ranges = camera.getSupportedDynamicRanges();
        assertEquals(List.of(SDR, HLG), new ArrayList<>(ranges));
        assertThrows(UnsupportedOperationException.class, () -> ranges.add(SDR));
        assertSame(profiles, camera.getDynamicRangeProfiles());
    }

    @Test
    public void captureRequestRanges() {
        assertEquals(Set.of(SDR, HLG), camera.getCaptureRequestDynamicRanges(HLG));
        DynamicRangeSpec hdr10 = new DynamicRangeSpec("HDR10", 10);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> camera.getCaptureRequestDynamicRanges(hdr10));
        assertEquals("DynamicRange is not supported: " + hdr10, e.getMessage());
        DynamicRangeProfiles dolby = new DynamicRangeProfiles(new long[]{0x80, 0x80, 0, 0x20, 0x21, 0});
        DynamicRangeSpec dolby10 = new DynamicRangeSpec("DOLBY_VISION", 10);
        assertEquals(Set.of(dolby10, SDR), new CameraDynamicRangeProfiles(dolby)
                .getCaptureRequestDynamicRanges(dolby10));
    }

    @Test
    public void conversionDropsUnknownProfiles() {
        assertSame(EmptySet.INSTANCE, CameraDynamicRangeProfiles.convertProfilesToDynamicRanges(Set.of()));
        assertEquals(List.of(new DynamicRangeSpec("HDR10_PLUS", 10), new DynamicRangeSpec("DOLBY_VISION", 8), SDR),
                convert(8L, 0x1000L, 0x800L, 1L, 0x100L));
        assertEquals(1, ShadowLog.getLogsForTag("CXCP").size());
        ShadowLog.setLoggable("CXCP", Log.ERROR);
        assertEquals(List.of(HLG), convert(0x1000L, 2L));
        assertEquals(1, ShadowLog.getLogsForTag("CXCP").size());
    }
}
