package unnamed

import kotlin.coroutines.EmptyCoroutineContext

object EmptyExecutionContext {
    @JvmField
    val INSTANCE = EmptyCoroutineContext
}
