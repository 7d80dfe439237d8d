package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object SuspendStarts {
    // Starts the block in place. The standard library puts a frame of its own around the completion
    // of a block that is not a compiled suspend lambda, so the block can be intercepted like one.
    @JvmStatic
    fun startWrapped(block: (Any?, Any?) -> Any?, receiver: Any?, completion: Continuation<Any?>): Any? {
        // Returns COROUTINE_SUSPENDED when the block suspends; otherwise it returns the block's
        // result.
        @Suppress("UNCHECKED_CAST")
        return (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
    }
}
