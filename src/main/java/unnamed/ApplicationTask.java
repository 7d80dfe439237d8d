package unnamed;

import android.app.Application;

/**
 * Kind 2: unregisters the relaunch tracker once the relaunch below API 28 has been queued.
 */
public final class ApplicationTask implements Runnable {
    public final byte kind;
    public final Application application;
    public final ActivityLifecycleTracker tracker;

    public ApplicationTask(Application application, ActivityLifecycleTracker tracker, byte kind) {
        this.kind = kind;
        this.application = application;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // After this the tracker gets no more callbacks, so a stop not queued by now never will
        // be.
        application.unregisterActivityLifecycleCallbacks(tracker);
    }
}
