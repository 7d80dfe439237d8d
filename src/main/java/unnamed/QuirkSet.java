package unnamed;

import androidx.camera.core.impl.Quirk;

/**
 * The quirks that may apply to a device. Whether one applies is asked at each lookup, so the
 * answer follows the device's Build values as they are then.
 */
public final class QuirkSet {
    private final Quirk[] quirks;

    public QuirkSet(Quirk... quirks) {
        this.quirks = quirks;
    }

    // The quirk of that class when it applies to this device, else null.
    public <T> T get(Class<T> quirkClass) {
        for (Quirk quirk : quirks) {
            // The first quirk of the class that applies is returned; later ones of that class are
            // not checked.
            if (quirkClass.isInstance(quirk) && quirk.applies()) {
                return quirkClass.cast(quirk);
            }
        }
        return null;
    }
}
