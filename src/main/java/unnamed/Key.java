package unnamed;

/**
 * Names one tracked entry of a Tracker; keys compare by identity.
 */
public final class Key {
}
