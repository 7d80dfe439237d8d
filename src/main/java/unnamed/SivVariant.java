package unnamed;

/**
 * The variants an AES-SIV parameters object can carry; the text of each is its name.
 */
public enum SivVariant {
    /**
     * Each name is used as text, so renaming a constant changes that text.
     */
    DEFAULT,
    TINK,
    CRUNCHY
}
