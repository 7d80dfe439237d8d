/*
 * The kinds of key material a key manager serves; only SYMMETRIC exists.
 */
package unnamed;

public enum KeyMaterialType {
    SYMMETRIC
}
