/*
 * Holds one shared Range from 0 to 0, created at class load.
 */
package unnamed;

import android.util.Range;

public abstract class ZeroRanges {
    public static final Range ZERO_RANGE;
    static {
        ZERO_RANGE = new Range(0, 0);
    }
}
