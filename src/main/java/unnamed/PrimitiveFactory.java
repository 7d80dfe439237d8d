package unnamed;

/**
 * Ties a key class to the primitive class built from it, and to the function that builds it.
 */
public final class PrimitiveFactory {
    public final Class keyClass;
    public final Class primitiveClass;
    public final ConstructorFunction constructor;

    /**
     * The classes are stored as given; nothing here ties the constructor's input or output to
     * them.
     */
    public PrimitiveFactory(Class keyClass, Class primitiveClass, ConstructorFunction constructor) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
        this.constructor = constructor;
    }
}
