package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// The job of one withTimeoutOrNull call and the completion of its block. When the time is up the
// timer runs it, which cancels it; its caller resumes when the block has ended.
class TimeoutCoroutine(val time: Long, val uCont: Continuation<Any?>) : TaskState(null), Continuation<Any?>, Runnable {
    /**
     * Adding this job replaces the caller's job in the block's context.
     */
    override val context: CoroutineContext = uCont.context + this

    init {
        // Cancelling the caller's job cancels this one, so an enclosing timeout reaches the block.
        val parent = uCont.context[ContextKeys.JOB]
        if (parent != null) {
            val handle = parent.invokeOnCompletion(true) { cause -> if (cause != null) cancel(parent.getCancellationException()) }
            // Once this job completes, its handler on the parent is removed, so a later parent
            // cancel no longer reaches it.
            invokeOnCompletion(false) { handle.close() }
        }
    }

    override fun run() {
        cancel(TimeoutCancellationException("Timed out waiting for $time ms", this))
    }

    override fun resumeWith(result: Result<Any?>) {
        // A cancelled job's cause can replace the result: a value returned after the timeout
        // becomes a TimeoutCancellationException failure.
        val state = makeCompletingOnce(result.fold({ it }, { CompletedExceptionally(it) }))
        uCont.resumeWith(if (state is CompletedExceptionally) Result.failure(state.cause) else Result.success(state))
    }
}
