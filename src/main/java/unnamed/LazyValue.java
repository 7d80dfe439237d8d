package unnamed;

/**
 * A value computed on its first read and kept for every later one.
 */
public interface LazyValue {
    /**
     * PublicationLazyValue lets several threads make the first read at once.
     */
    Object getValue();
}
