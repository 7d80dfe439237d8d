package unnamed;

/**
 * Something that plays and can be switched off (TaskRunnable kind 24).
 */
public interface Player {
    /**
     * Kind 24 passes the flag straight through.
     */
    void setEnabled(boolean enabled);
}
