package androidx.camera.core.impl;

/**
 * Stands in for androidx.camera.core.impl.Quirk, the common type of the device quirks. Here each
 * quirk also says whether it applies to this device, so that a QuirkSet can answer at each lookup.
 */
public interface Quirk {
    boolean applies();
}
