package unnamed;

import android.graphics.RectF;

/**
 * The normalized space (-1 to 1 on each axis) that image transforms map through.
 */
public final class TransformUtils {
    /**
     * RectF is mutable and this one is shared, so copy it before changing it.
     */
    public static final RectF NORMALIZED_RECT = new RectF(-1.0F, -1.0F, 1.0F, 1.0F);
}
