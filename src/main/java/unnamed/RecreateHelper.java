/*
 * Looks up the private Activity fields and ActivityThread methods once, making each accessible.
 * Any lookup that fails leaves its constant null, so callers test for null first.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The hidden members that the relaunch below API 28 (TaskRunnable kind 0) needs, found once by
 * reflection when the class loads; each is null where this platform lacks it. Only API 26/27
 * relaunch through requestRelaunchActivity.
 */
public final class RecreateHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = activityField("mToken");
    public static final Field mainThreadField = activityField("mMainThread");
    /**
     * performStopActivity is looked up with two signatures; ReflectiveTask kind 0 uses this one
     * when present, else legacyStopMethod.
     */
    public static final Method stopMethod = threadMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method legacyStopMethod = threadMethod("performStopActivity", IBinder.class, boolean.class);
    public static final Method relaunchMethod = threadMethod("requestRelaunchActivity", IBinder.class, List.class, List.class,
            int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private static Field activityField(String name) {
        // Throwable is caught, not only a missing-member error, so any lookup failure yields null
        // instead of failing class initialization.
        try {
            Field field = android.app.Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable absent) {
            return null;
        }
    }

    private static Method threadMethod(String name, Class<?>... parameterTypes) {
        try {
            // ActivityThread is reached by name because it is not public API.
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable absent) {
            return null;
        }
    }
}
