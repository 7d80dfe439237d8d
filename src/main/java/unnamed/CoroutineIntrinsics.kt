package unnamed

import kotlin.jvm.internal.TypeIntrinsics

object CoroutineIntrinsics {
    // Throws ClassCastException unless the block is a function of that many arguments.
    @JvmStatic
    fun checkArity(arity: Int, block: Any) {
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, arity)
    }

    /**
     * Hands the handler to the job; the returned handle is what a caller closes to remove it, as
     * DisposeHandlers and DisposeOnCompletion do.
     */
    @JvmStatic
    fun invokeOnCompletion(job: TaskState, onCancelling: Boolean, handler: (Throwable?) -> Unit): AutoCloseable =
        job.invokeOnCompletion(onCancelling, handler)
}
