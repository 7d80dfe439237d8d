package unnamed;

/**
 * What a key manager serves: the key type URL, the primitive it builds and its kind of key material.
 */
public final class KeyManagerSpec {
    public final String typeUrl;
    public final Class primitiveClass;
    public final KeyMaterialType materialType;

    /**
     * Stores the three values as given; none of them is checked against the others.
     */
    public KeyManagerSpec(String typeUrl, Class primitiveClass, KeyMaterialType materialType) {
        this.typeUrl = typeUrl;
        this.primitiveClass = primitiveClass;
        this.materialType = materialType;
    }
}
