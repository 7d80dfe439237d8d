package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// The part of a context that says where its continuations resume: dispatch() hands them to some
// thread, unless isDispatchNeeded() lets them resume in the caller's thread.
abstract class Dispatcher : AbstractCoroutineContextElement(ContextKeys.DISPATCHER) {
    /**
     * False lets the caller resume in its own thread without a dispatch; by default every resume
     * is dispatched.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    /**
     * The block must be run at some point, or the continuation it carries never resumes.
     */
    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    companion object {
        // Java callers' tasks have no context to dispatch on: they run at once, in the caller's thread.
        @JvmStatic
        fun dispatch(task: Runnable) {
            // Runs synchronously: the task has finished when this returns.
            task.run()
        }
    }
}
