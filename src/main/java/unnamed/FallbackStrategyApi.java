package unnamed;

/**
 * Handed in by the caller of CameraUtils.setUpFallbackStrategy: one method per channel, each
 * making the strategy object that its handler registers under the message's id.
 */
public abstract class FallbackStrategyApi {
    /**
     * Handlers register each strategy with this registrar's recorder.
     */
    public final ApiRegistrar registrar;

    protected FallbackStrategyApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }

    /**
     * Kind 0.
     */
    public abstract Object higherQualityOrLowerThan(Object quality);

    /**
     * Kind 1.
     */
    public abstract Object higherQualityThan(Object quality);

    /**
     * Kind 2.
     */
    public abstract Object lowerQualityOrHigherThan(Object quality);

    /**
     * Kind 3, and also any kind above 3.
     */
    public abstract Object lowerQualityThan(Object quality);
}
