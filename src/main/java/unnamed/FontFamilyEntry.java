/*
 * Groups one family's font files; FontLoader picks the best match among them.
 */
package unnamed;

public final class FontFamilyEntry {
    public final FontFileEntry[] entries;

    public FontFamilyEntry(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
