package unnamed;

/**
 * A resource that ResultWrappingHandler receives by id and closes, pauses or resumes.
 */
public interface ManagedResource {
    /**
     * ResourceApi only forwards pause and resume; their effect is the resource's own.
     */
    void close();

    void pause();

    void resume();
}
