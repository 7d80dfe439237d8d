package androidx.camera.camera2.compat.quirk;

import android.os.Build;
import android.util.Range;

import androidx.camera.core.impl.Quirk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk: Samsung devices whose
 * camera crops more than asked. The models and API levels are this project's own.
 */
public final class ExtraCroppingQuirk implements Quirk {
    // Upper-case model -> the API levels it crops on; null means every level.
    public static final Map<String, Range<Integer>> SAMSUNG_DISTORTION_MODELS_TO_API_LEVEL_MAP = new HashMap<>();

    static {
        SAMSUNG_DISTORTION_MODELS_TO_API_LEVEL_MAP.put("SM-T100", new Range<>(21, 26));
        SAMSUNG_DISTORTION_MODELS_TO_API_LEVEL_MAP.put("SM-J100", new Range<>(27, 30));
        SAMSUNG_DISTORTION_MODELS_TO_API_LEVEL_MAP.put("SM-G100", null);
    }

    @Override
    public boolean applies() {
        String model = Build.MODEL.toUpperCase(Locale.ROOT);
        if (!"Samsung".equalsIgnoreCase(Build.BRAND) || !SAMSUNG_DISTORTION_MODELS_TO_API_LEVEL_MAP.containsKey(model)) {
            return false;
        }
        Range<Integer> levels = SAMSUNG_DISTORTION_MODELS_TO_API_LEVEL_MAP.get(model);
        return levels == null || levels.contains(Build.VERSION.SDK_INT);
    }
}
