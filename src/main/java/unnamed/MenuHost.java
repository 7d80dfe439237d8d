package unnamed;

/**
 * Something with an options menu to rebuild (TaskRunnable kind 8), e.g. an Activity.
 */
public interface MenuHost {
    /**
     * An Activity's own invalidateOptionsMenu already fits this method.
     */
    void invalidateOptionsMenu();
}
