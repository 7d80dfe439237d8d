package unnamed;

/**
 * One font file of a family: its style, for CameraFontUtils.findBestFont, and the font resource
 * and its path, for loading it.
 */
public final class FontFileEntry {
    /**
     * No equals or hashCode: FontLoader's cache is keyed by this instance, so an equal entry built
     * anew is loaded again.
     */
    public final int weight;
    public final boolean italic;
    public final int resourceId;
    public final String path;

    public FontFileEntry(int weight, boolean italic, int resourceId, String path) {
        this.weight = weight;
        this.italic = italic;
        this.resourceId = resourceId;
        this.path = path;
    }
}
