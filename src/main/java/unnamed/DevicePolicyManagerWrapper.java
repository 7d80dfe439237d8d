/*
 * Holds one platform DevicePolicyManager in a final field, with no behavior of its own.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;

public final class DevicePolicyManagerWrapper {
    public final DevicePolicyManager devicePolicyManager;

    public DevicePolicyManagerWrapper(DevicePolicyManager devicePolicyManager) {
        this.devicePolicyManager = devicePolicyManager;
    }
}
