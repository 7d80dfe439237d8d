package unnamed;

/**
 * Something to close when the work that needed it fails (DispatchHandler kind 16).
 */
public interface ClosableHandle {
    void close();
}
