package unnamed;

/**
 * Its sentinel is compared with ==, so it must stay one fresh Object.
 */
public final class Markers {
    // Stored by a lazy value until its value is computed; no computed value can be this object.
    public static final Object UNINITIALIZED = new Object();
}
