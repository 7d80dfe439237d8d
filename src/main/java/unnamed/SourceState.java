/*
 * The two states a SourceObserver is told an encoder input is in.
 */
package unnamed;

public enum SourceState {
    ACTIVE,
    INACTIVE
}
