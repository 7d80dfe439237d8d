package unnamed;

/**
 * The process lifecycle events that TaskRunnable kind 26 sends.
 */
public enum Event {
    /**
     * Ordinals follow this order.
     */
    ON_PAUSE,
    ON_STOP
}
