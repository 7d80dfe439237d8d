package unnamed;

/**
 * Applies its pending changes when TaskRunnable kind 16 runs.
 */
public interface Controller {
    /**
     * Applies whatever changes are pending at the moment it runs.
     */
    void apply();
}
