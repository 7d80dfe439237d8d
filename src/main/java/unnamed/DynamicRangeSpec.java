package unnamed;

import java.util.Objects;

/**
 * A dynamic range: its encoding (e.g. "SDR", "HLG") and bit depth. Equal by value, so profiles
 * that map to the same range give one set entry.
 */
public final class DynamicRangeSpec {
    public final String encoding;
    public final int bitDepth;

    public DynamicRangeSpec(String encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DynamicRangeSpec)) {
            return false;
        }
        DynamicRangeSpec range = (DynamicRangeSpec) other;
        // The other spec's encoding is dereferenced, so a spec with a null encoding there throws
        // NullPointerException.
        return range.encoding.equals(encoding) && range.bitDepth == bitDepth;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal specs hash alike.
        return Objects.hash(encoding, bitDepth);
    }

    @Override
    public String toString() {
        return "DynamicRange{encoding=" + encoding + ", bitDepth=" + bitDepth + "}";
    }
}
