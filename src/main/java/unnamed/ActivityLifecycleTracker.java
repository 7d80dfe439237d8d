package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Watches an activity that TaskRunnable kind 0 recreates below API 28, where recreating an
 * activity that was not started leaves the new instance without the stop it should get. After
 * the old instance is destroyed, the first pause of an instance with the relaunch token queues the
 * activity thread's stop for that token, once.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    // Set by ReflectiveTask kind 1 just before the relaunch; callbacks before that are not ours.
    public Object token;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public ActivityLifecycleTracker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity startedActivity) {
        // Only the old instance counts. Once it has been started, the relaunch needs no queued
        // stop.
        if (startedActivity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
        // Acts only after the old instance is destroyed, only if it never started, only once, and
        // only after the relaunch token is set.
        if (!destroyed || started || stopQueued || token == null) {
            return;
        }
        try {
            // Compared by reference, so only an instance holding that very token object matches.
            if (RecreateHelper.tokenField.get(paused) == token) {
                stopQueued = true;
                // At the front so the stop comes before anything the new instance queued.
                RecreateHelper.mainHandler.postAtFrontOfQueue(
                        new ReflectiveTask(RecreateHelper.mainThreadField.get(paused), token, (byte) 0));
            }
        } catch (IllegalAccessException failed) {
            Log.w("RecreateHelper", "Could not queue the relaunched activity's stop", failed);
        }
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saving, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyedActivity) {
        if (destroyedActivity == activity) {
            // Dropping the reference lets the destroyed instance be collected while this tracker
            // stays registered.
            activity = null;
            destroyed = true;
        }
    }
}
