package unnamed

import kotlin.coroutines.CoroutineContext

object CoroutineSupport {
    // No coroutine here starts undispatched with thread elements of its own (a TimeoutCoroutine has
    // its caller's), so there is no completion that restores the thread context later: the resumer
    // restores it.
    @JvmStatic
    fun updateUndispatchedCompletion(cont: Resumable, context: CoroutineContext, oldValue: Any?): TaskState? = null

    /**
     * A failed result is a CompletedExceptionally and its cause is thrown as it is; any other
     * result is a value and passes.
     */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is CompletedExceptionally) throw result.cause
    }

    /**
     * Null for any successful result, including one whose value is itself null.
     */
    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = (result as? CompletedExceptionally)?.cause
}
