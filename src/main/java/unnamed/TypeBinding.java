package unnamed;

/**
 * Binds a source type to a target type with the check that guards the conversion.
 */
public final class TypeBinding {
    /**
     * Both types are kept as given; nothing here checks that they are related.
     */
    public final Class<?> sourceType;
    public final Class<?> targetType;
    public final NullChecks checks;

    public TypeBinding(Class<?> sourceType, Class<?> targetType, NullChecks checks) {
        this.sourceType = sourceType;
        this.targetType = targetType;
        this.checks = checks;
    }
}
