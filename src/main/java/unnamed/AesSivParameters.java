/*
 * Holds AES-SIV parameters as two final fields, a key size in bytes and a variant, and derives
 * equality, hashing and the text form from just those two. defaultInstance hands out a builder
 * preset to the default variant with no key size.
 */
package unnamed;

import java.util.Objects;

public final class AesSivParameters extends CipherParameters {
    public final int keySizeBytes;
    public final SivVariant variant;

    public AesSivParameters(int keySizeBytes, SivVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    public static Responder defaultInstance() {
        // The key size is left null for the caller to fill in; only the variant gets a preset
        // value.
        Responder builder = new Responder((byte) 4, false);
        builder.keySize = null;
        builder.variant = SivVariant.DEFAULT;
        return builder;
    }

    @Override
    public final boolean hasNonDefaultVariant() {
        return variant != SivVariant.DEFAULT;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof AesSivParameters)) {
            return false;
        }
        AesSivParameters parameters = (AesSivParameters) other;
        // Equal only to another AesSivParameters with the same size and the same variant; since
        // the class is final, no subclass can take part.
        return parameters.keySizeBytes == keySizeBytes && parameters.variant == variant;
    }

    @Override
    public final int hashCode() {
        // The class object is hashed together with both fields, so the hash follows exactly the
        // fields that equals compares.
        return Objects.hash(AesSivParameters.class, keySizeBytes, variant);
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("AesSiv Parameters (variant: ")).append(variant).append(", ");
        return StringUtil.build(builder, keySizeBytes, "-byte key)");
    }
}
