package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// The frame of a suspended call. Resumed with what it waited for, it runs its next step
// (invokeSuspend) and passes the step's outcome to its completion, unless the step suspends again.
abstract class BaseFrame(val completion: Resumable) : Resumable {
    // A frame that only waits passes the result on as it is.
    open fun invokeSuspend(result: Any?): Any? = result

    override fun resumeWith(result: Any?) {
        // A throw in the step becomes a failure result for the completion instead of escaping.
        val outcome = try {
            invokeSuspend(result)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        // A suspended step resumes this frame later, so the completion is not told now.
        if (outcome !== COROUTINE_SUSPENDED) completion.resumeWith(outcome)
    }
}
