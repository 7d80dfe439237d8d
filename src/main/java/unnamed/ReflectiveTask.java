package unnamed;

import android.util.Log;

/**
 * The main-thread steps of the relaunch below API 28. Kind 0 stops the activity with the token
 * through the activity thread target; kind 1 hands the relaunch token to the tracker target.
 */
public final class ReflectiveTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object token;

    public ReflectiveTask(Object target, Object token, byte kind) {
        this.kind = kind;
        this.target = target;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                try {
                    // The newer stop is used when present; the legacy one is used only when it is
                    // absent.
                    if (RecreateHelper.stopMethod != null) {
                        RecreateHelper.stopMethod.invoke(target, token, Boolean.FALSE, "relaunch");
                    } else {
                        // If both lookups are null, this throws NullPointerException, which the
                        // catch below logs.
                        RecreateHelper.legacyStopMethod.invoke(target, token, Boolean.FALSE);
                    }
                } catch (Throwable failed) {
                    // A stop that fails leaves the activity as the relaunch left it.
                    Log.w("RecreateHelper", "Could not stop the relaunched activity", failed);
                }
                break;
            default:
                ((ActivityLifecycleTracker) target).token = token;
                break;
        }
    }
}
