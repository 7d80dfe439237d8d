/*
 * Keys that find the job and the dispatcher in a coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ContextKeys {
    /**
     * CancellableResumable looks up its job under this key.
     */
    @JvmField
    val JOB = object : CoroutineContext.Key<TaskState> {}
    @JvmField
    val DISPATCHER = object : CoroutineContext.Key<Dispatcher> {}
}
