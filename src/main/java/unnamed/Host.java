package unnamed;

/**
 * Owns the audio source whose callbacks TaskRunnable kind 28 delivers.
 */
public final class Host {
    /**
     * Fixed when the host is made, so kind 28 always reaches this source.
     */
    public final AudioSource audioSource;

    public Host(AudioSource audioSource) {
        this.audioSource = audioSource;
    }
}
