package unnamed;

/**
 * Computes a lazy value's value.
 */
public interface Initializer {
    Object invoke();
}
