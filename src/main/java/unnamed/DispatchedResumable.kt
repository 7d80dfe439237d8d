package unnamed

import kotlin.coroutines.CoroutineContext

// A continuation whose resumes go through its dispatcher (CameraFontUtils.dispatchResumeResult);
// run() is the dispatched resume.
class DispatchedResumable(@JvmField val dispatcher: Dispatcher, @JvmField val continuation: Resumable) : Resumable, Runnable {
    // What run() resumes with; resumeMode 1 (cancellable) makes it check the job first.
    @JvmField
    var state: Any? = null
    /**
     * 0 resumes with the state as given; 1 makes run() check the job first.
     */
    @JvmField
    var resumeMode = 0
    // The context's thread elements, found once.
    @JvmField
    val countOrElement: List<ThreadContexts.Element> = ThreadContexts.elementsOf(continuation.context)

    override val context: CoroutineContext
        get() = continuation.context

    override fun resumeWith(result: Any?) {
        CameraFontUtils.dispatchResumeResult(this, result)
    }

    override fun run() {
        // The state is cleared before resuming, so this object holds no reference to the result
        // once run() has started.
        val result = state
        state = null
        // The context's thread elements are put in place for the resume; the finally block
        // restores the old values even when the resume throws.
        val oldValue = ThreadContexts.update(context, countOrElement)
        try {
            val job = context[ContextKeys.JOB]
            // A job that has ended gives its continuation its cancellation in place of a value.
            if (resumeMode == 1 && result !is CompletedExceptionally && job != null && !job.isActive()) {
                continuation.resumeWith(CompletedExceptionally(job.getCancellationException()))
            } else {
                continuation.resumeWith(result)
            }
        } catch (e: Throwable) {
            handleFatalException(e)
        } finally {
            ThreadContexts.restore(context, oldValue)
        }
    }

    // A throw out of a resume is reported to the thread as an uncaught exception.
    fun handleFatalException(e: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, e)
    }
}
