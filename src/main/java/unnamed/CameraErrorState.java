package unnamed;

/**
 * The state a camera error puts the camera in (1 to 7).
 */
public final class CameraErrorState {
    public final int value;

    /**
     * Stores the value as given; keeping it within 1 to 7 is the caller's part.
     */
    public CameraErrorState(int value) {
        this.value = value;
    }
}
