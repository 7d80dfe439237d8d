package unnamed;

import java.util.HashMap;

/**
 * One registration per affinity, shared by every caller of CameraUtils.getOrCreate. A retained
 * registration is never removed from a CallbackRegistry.
 */
public final class Registration {
    /**
     * Keyed by affinity and static, so it lasts as long as the class.
     */
    public static final HashMap<String, Registration> registry = new HashMap<>();
    public final RegistrationConfig config;
    public final boolean retained;

    public Registration(String affinity, RegistrationConfig config) {
        this.config = config;
        // retained is copied once from the immutable config.
        retained = config.retained;
    }
}
