package unnamed;

import kotlin.KotlinNothingValueException;

public final class Unreachables {
    /**
     * Ends a path that has no value to go on with, as Kotlin does after an expression of type
     * Nothing.
     */
    public static void fail() {
        // Always throws, so code after a call to it never runs.
        throw new KotlinNothingValueException();
    }
}
