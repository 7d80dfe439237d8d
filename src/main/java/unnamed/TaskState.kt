package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// A job: pending until it completes once, with a value or a CompletedExceptionally. A job made with
// a start action is lazy: the action runs when the job is started. Cancelling marks the job and runs
// its onCancelling handlers; the job completes when its body does. No job waits for children.
open class TaskState(private var start: Runnable?) : AbstractCoroutineContextElement(ContextKeys.JOB) {
    private var state: Any? = PendingState
    private var cancelCause: Throwable? = null
    private val cancelHandlers = ArrayList<(Throwable?) -> Unit>()
    private val completionHandlers = ArrayList<(Throwable?) -> Unit>()

    @Synchronized
    fun getState(): Any? = state

    @Synchronized
    fun isActive(): Boolean = state is PendingState && cancelCause == null && start == null

    // 1 when this call started the job, 0 when it was started already or has completed.
    fun startInternal(state: Any?): Int {
        val action = synchronized(this) { if (state is PendingState) start.also { start = null } else null }
        if (action == null) return 0
        // Start is taken and cleared under the lock, so one caller at most runs the action, and it
        // runs outside the lock.
        action.run()
        return 1
    }

    fun cancel(cause: Throwable) {
        val handlers = synchronized(this) {
            // Only the first cancel of a pending job takes effect; later calls and completed jobs
            // are ignored.
            if (state !is PendingState || cancelCause != null) return
            cancelCause = cause
            // Handlers are copied and cleared under the lock, then run outside it, so each runs
            // once and may call back into the job.
            ArrayList(cancelHandlers).also { cancelHandlers.clear() }
        }
        for (handler in handlers) handler(cause)
    }

    // A cancelled job ends with its cancel cause, unless its body failed with something other than
    // a cancellation. Returns the final state.
    fun makeCompletingOnce(proposed: Any?): Any? {
        val handlers = ArrayList<(Throwable?) -> Unit>()
        val final = synchronized(this) {
            // Completing twice throws IllegalStateException.
            check(state is PendingState) { "Job is already complete" }
            val cause = cancelCause
            // For a cancelled job, a body failing with IOException keeps it. A value or a
            // CancellationException becomes CompletedExceptionally(cancel cause).
            val keep = cause == null || proposed is CompletedExceptionally && proposed.cause !is CancellationException
            state = if (keep) proposed else CompletedExceptionally(cause)
            handlers += cancelHandlers
            handlers += completionHandlers
            cancelHandlers.clear()
            completionHandlers.clear()
            state
        }
        val cause = (final as? CompletedExceptionally)?.cause
        // Cancel handlers still registered here run too, with the final cause; a null cause means
        // normal completion.
        for (handler in handlers) handler(cause)
        return final
    }

    // The handler runs when the job completes or, onCancelling, as soon as it is cancelled; at once
    // if that has happened. Closing the returned handle removes the handler.
    fun invokeOnCompletion(onCancelling: Boolean, handler: (Throwable?) -> Unit): AutoCloseable {
        val cause = synchronized(this) {
            // A cancelling handler added after a cancel, or any handler added after completion,
            // runs at once.
            if (state is PendingState && (!onCancelling || cancelCause == null)) {
                val handlers = if (onCancelling) cancelHandlers else completionHandlers
                handlers += handler
                // Closing removes the handler from the list it was added to; once the job has
                // completed, that list is empty.
                return AutoCloseable { synchronized(this) { handlers.remove(handler) } }
            }
            if (state is PendingState) cancelCause else (state as? CompletedExceptionally)?.cause
        }
        handler(cause)
        return AutoCloseable {}
    }

    // Unit at once when the job has completed; otherwise the continuation resumes, through its
    // context's dispatcher, when it completes.
    fun join(cont: Resumable): Any? {
        // If the job completes between this check and registration, the handler runs at once and
        // still resumes through the dispatcher.
        if (getState() !is PendingState) return Unit
        invokeOnCompletion(false) { CameraFontUtils.dispatchResumeResult(CameraFontUtils.intercepted(cont), Unit) }
        return COROUTINE_SUSPENDED
    }

    @Synchronized
    fun getCancellationException(): CancellationException {
        val cause = cancelCause ?: (state as? CompletedExceptionally)?.cause
        // A cause that is not a cancellation is wrapped and kept as the cause; with no cause at
        // all, the cause is null.
        return cause as? CancellationException ?: CancellationException("Job is not active").apply { initCause(cause) }
    }

    // No job here keeps a thread context to restore itself (see CoroutineSupport), so whoever
    // resumed a continuation restores it.
    fun clearThreadContext(): Boolean = true

    companion object {
        // No job waits for children, so makeCompletingOnce never returns this.
        @JvmField
        val COMPLETING_WAITING_CHILDREN = LabeledKind("COMPLETING_WAITING_CHILDREN", 17)

        // Final values are stored as they are: PendingState is never a value.
        @JvmStatic
        fun unboxState(state: Any?): Any? = state
    }
}
