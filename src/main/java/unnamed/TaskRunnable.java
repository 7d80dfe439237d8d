/*
 * Runs one of many small deferred actions, chosen by the kind byte and applied to the target,
 * which each case casts to the type it expects. A target of the wrong type for its kind fails with
 * ClassCastException only when the task runs. The longest case recreates an activity, trying a
 * reflective path below API 28 and falling back to a plain recreate whenever that path is
 * unavailable or throws. Most other cases forward to a single method or set state flags before
 * calling one.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Iterator;

public final class TaskRunnable implements Runnable
{
	public final byte kind;
	public final Object target;

	/**
	 * Always builds a kind 3 task for the given host.
	 */
	public TaskRunnable(ComponentHost target, boolean dummy)
	{
		kind = 3;
		this.target = target;
	}

	public TaskRunnable(Object target, byte kind)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
		case 0:
			Activity activity = (Activity)(target);
			if (activity.isFinishing())
			{
				break;
			}
			Handler mainHandler = RecreateHelper.mainHandler;
			Method relaunchMethod = RecreateHelper.relaunchMethod;
			int sdk = Build.VERSION.SDK_INT;
			if (sdk >= 28)
			{
				activity.recreate();
				break;
			}
			// On API 26/27 the activity is relaunched through the reflective method instead of recreate()
			boolean useFallbackRecreate = sdk == 26 || sdk == 27;
			// Below API 28 the reflective path needs a stop method, and on 26 or 27 also the
			// relaunch method; for example API 27 with no relaunch method goes straight to the
			// plain recreate.
			if ((!useFallbackRecreate || relaunchMethod != null) && (RecreateHelper.stopMethod != null || RecreateHelper.legacyStopMethod != null))
			{
				try
				{
					Object token = RecreateHelper.tokenField.get(activity);
					Object thread = token != null ? RecreateHelper.mainThreadField.get(activity) : null;
					// A null token or main thread also skips to the plain recreate below.
					if (thread != null)
					{
						Application application = activity.getApplication();
						ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(activity);
						// The tracker is registered before the recreate call, and the follow-up
						// task is posted in finally so it is queued even when the call throws; in
						// that case the catch still lets the plain recreate run.
						application.registerActivityLifecycleCallbacks(tracker);
						mainHandler.post(new ReflectiveTask(tracker, token, (byte)(1)));
						try
						{
							if (useFallbackRecreate)
							{
								relaunchMethod.invoke(thread, token, null, null, Integer.valueOf(0), Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
							}
							else
							{
								activity.recreate();
							}
						}
						finally
						{
							mainHandler.post(new ApplicationTask(application, tracker, (byte)(2)));
						}
						break;
					}
				}
				catch (Throwable recreationFailed)
				{
					// falls back to a plain recreate below
				}
			}
			activity.recreate();
			break;
		case 1:
			Logger.log(((AudioHolder)(target)).payload);
			break;
		case 2:
			AudioSource audioSource = (AudioSource)(target);
			// Only state ordinals 1 and 2 act; setState runs before stopCapture, and any other
			// state does nothing.
			switch (StringUtil.ordinal(audioSource.state))
			{
			case 1:
				audioSource.setState(1);
				audioSource.stopCapture();
				break;
			case 2:
				Log.w("AudioSource", "AudioSource is released. Calling stop() is a no-op.");
				break;
			}
			break;
		case 3:
			((ComponentHost)(target)).getClass();
			break;
		case 4:
			Logger.log(((Wrapper)(target)).payload);
			break;
		case 5:
			Session targetSession = (Session)(target);
			Dispatcher.dispatch(new PostTask(targetSession, null, (byte)(2)));
			break;
		case 6:
			((Recorder)(target)).clear();
			break;
		case 7:
			RequestWrapper wrapper = (RequestWrapper)(target);
			ProcessingRequest request = (ProcessingRequest)(wrapper.holder.value);
			if (request != null)
			{
				Log.d("ProcessingRequest", "onCaptureStarted: request ID = " + request.requestId);
				RequestState requestState = request.state;
				Results.checkThread();
				// Marks the request started at most once and never after it finished; checkThread
				// runs before the flags are read.
				if (!requestState.finished && !requestState.started)
				{
					requestState.started = true;
				}
			}
			break;
		case 8:
			((MenuHost)(target)).invalidateOptionsMenu();
			break;
		case 9:
			PendingRunnable runnable = (PendingRunnable)(target);
			Runnable toRun = runnable.pending;
			if (toRun != null)
			{
				toRun.run();
				// Cleared only after run returns, so a runnable that throws stays pending and runs
				// again on the next call.
				runnable.pending = null;
			}
			break;
		case 10:
			Renderer.refresh(((Renderer)(target)));
			break;
		case 11:
			((Callback)(target)).onError(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
			break;
		case 12:
			((Closeable)(target)).close();
			break;
		case 13:
			DeferredLifecycle deferredLifecycle = (DeferredLifecycle)(target);
			// ready is set before dispatch so the dispatch call already sees it; kind 14 keeps the
			// same order.
			deferredLifecycle.ready = true;
			deferredLifecycle.dispatch();
			break;
		case 14:
			Lifecycle lifecycle = (Lifecycle)(target);
			lifecycle.ready = true;
			lifecycle.dispatch();
			break;
		case 15:
			EntryMap registryEntries = ((Registry)(target)).entries;
			if (registryEntries != null)
			{
				// A null entry map means nothing to cancel; the default case does the same for a
				// RegistryHolder.
				for (PendingItem item : registryEntries.values())
				{
					item.cancel();
				}
			}
			break;
		case 16:
			((Controller)(target)).apply();
			break;
		case 17:
			((FontHolder)(target)).engine.nativeBridge.prefetchDefaultFontManager();
			break;
		case 18:
			break;
		case 19:
			((Presenter)(target)).update();
			break;
		case 20:
			Fragment fragment = (Fragment)(target);
			SavedState savedstate = fragment.savedState;
			Bundle bundle = fragment.savedViewState;
			savedstate.controller.restore(bundle);
			// Cleared after restoring so the saved bundle is handed over only once.
			fragment.savedViewState = null;
			break;
		case 21:
			Iterator iterator = ((ListenerOwner)(target)).listeners.iterator();
			// Only the first listener is looked at; an empty set does nothing.
			if (iterator.hasNext())
			{
				iterator.next().getClass();
				Tracing.trace();
			}
			break;
		case 22:
			Camera camera = (Camera)(target);
			// The pending op is detached under the lock before runOp, so a second run finds null
			// and does not repeat it; runOp itself runs while the lock is held.
			synchronized (camera.lock)
			{
				camera.scheduledTask = null;
				PendingOp pendingOp = camera.pendingOp;
				if (pendingOp != null)
				{
					camera.pendingOp = null;
					camera.runOp(pendingOp);
				}
			}
			break;
		case 23:
			CameraProvider provider = (CameraProvider)(target);
			if (provider.store != null)
			{
				provider.sync();
				Tracker keyTracker = provider.tracker;
				synchronized (keyTracker.lock)
				{
					for (Key key : provider.keys)
					{
						if (keyTracker.entries.containsKey(key))
						{
							keyTracker.refresh(keyTracker.entries.get(key));
						}
					}
				}
			}
			break;
		case 24:
			((Player)(target)).setEnabled(false);
			break;
		case 25:
			((Pipeline)(target)).process();
			break;
		case 26:
			Observer observer = (Observer)target;
			LifecycleRegistry lifecycleRegistry = observer.registry;
			// pauseSent may come from an earlier run: with resumed and started counts both zero,
			// one run sends ON_PAUSE then ON_STOP; with resumed 1, started 0 and no earlier pause,
			// nothing is sent.
			if (observer.resumedCount == 0)
			{
				observer.pauseSent = true;
				lifecycleRegistry.handleEvent(Event.ON_PAUSE);
			}
			if (observer.startedCount == 0 && observer.pauseSent)
			{
				lifecycleRegistry.handleEvent(Event.ON_STOP);
				observer.stopSent = true;
			}
			break;
		case 27:
			VideoRecorder videoRecorder = ((ComponentHost)(target)).recorderState;
			if (!videoRecorder.cancelled)
			{
				Log.d("Recorder", "Retry setupVideo #" + videoRecorder.attempt);
				VideoSurface surface = videoRecorder.surface;
				Stream stream = videoRecorder.stream;
				RecordingSession session = videoRecorder.session;
				// The retry is chained on the session's pending future and runs on the session's
				// executor once that future completes.
				session.pendingFuture().addListener(new ActionTask(videoRecorder, surface, stream, (byte)(15)), session.executor);
			}
			break;
		case 28:
			AudioSource hostSource = ((Host)(target)).audioSource;
			hostSource.callbackReceived = true;
			// callbackReceived is recorded in every state, but onCallbackReceived is only called
			// in state 2.
			if (hostSource.state == 2)
			{
				hostSource.onCallbackReceived();
			}
			break;
		default:
			EntryMap holderEntries = ((RegistryHolder)(target)).entries;
			if (holderEntries != null)
			{
				for (PendingItem item : holderEntries.values())
				{
					item.cancel();
				}
			}
			break;
		}
	}
}
