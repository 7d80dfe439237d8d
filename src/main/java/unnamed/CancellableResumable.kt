package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// A suspension that ends with whichever comes first: a result, or the cancellation of the job in its
// context. getResult() gives its caller the result if it is there already; otherwise the result
// goes to the delegate later. The one resume mode callers pass is 1 (cancellable), so it is not kept.
class CancellableResumable(@Suppress("UNUSED_PARAMETER") resumeMode: Int, @JvmField val delegate: Resumable) : Resumable {
    // PendingState until the first result; later ones are dropped.
    @Volatile
    @JvmField
    var state: Any? = PendingState
    private var suspended = false
    @Volatile
    private var onCancel: ((Throwable?) -> Unit)? = null
    private var jobHandle: AutoCloseable? = null

    override val context: CoroutineContext
        get() = delegate.context

    // Ties this suspension to its context's job, so cancelling the job cancels it.
    fun initCancellability() {
        val job = context[ContextKeys.JOB] ?: return
        // A job that ends with a cause resumes this with the job's cancellation exception, then
        // runs the handler. A normal end does nothing.
        jobHandle = job.invokeOnCompletion(true) { cause ->
            if (cause != null && tryResume(CompletedExceptionally(job.getCancellationException()))) {
                onCancel?.invoke(cause)
            }
        }
    }

    fun invokeOnCancellation(handler: (Throwable?) -> Unit) {
        onCancel = handler
    }

    override fun resumeWith(result: Any?) {
        tryResume(result)
    }

    private fun tryResume(result: Any?): Boolean {
        val wasSuspended = synchronized(this) {
            if (state !is PendingState) return false
            state = result
            // Read under the lock: either getResult already returned suspended and the delegate is
            // resumed here, or getResult sees the result itself.
            suspended
        }
        // With a result in, the job's handler is no longer needed.
        jobHandle?.close()
        if (wasSuspended) CameraFontUtils.resumeWithResult(this, delegate, false)
        return true
    }

    // COROUTINE_SUSPENDED while there is no result; otherwise the value, or its failure thrown.
    fun getResult(): Any? {
        synchronized(this) {
            if (state is PendingState) {
                // Records that the caller suspended, so a later result goes to the delegate.
                suspended = true
                return COROUTINE_SUSPENDED
            }
        }
        // state is no longer pending and never changes again, so it is read outside the lock.
        CoroutineSupport.throwOnFailure(state)
        return state
    }

    fun takeState(): Any? = state

    fun exceptionalResult(state: Any?): Throwable? = CoroutineSupport.exceptionOrNull(state)

    fun successfulResult(state: Any?): Any? = state

    companion object {
        @JvmField
        val STATE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(CancellableResumable::class.java.getDeclaredField("state"))
    }
}
