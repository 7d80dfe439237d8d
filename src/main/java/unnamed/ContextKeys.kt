package unnamed

import kotlin.coroutines.CoroutineContext

object ContextKeys {
    @JvmField
    val JOB = object : CoroutineContext.Key<TaskState> {}
    @JvmField
    val DISPATCHER = object : CoroutineContext.Key<Dispatcher> {}
}

// The Kotlin files' name for CoroutineContext.get.
fun <E : CoroutineContext.Element> CoroutineContext.lookup(key: CoroutineContext.Key<E>): E? = get(key)
