package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// The frame of a block with restricted suspension: it has the empty context, so nothing intercepts it.
class RestrictedFrame(completion: Resumable) : BaseFrame(completion) {
    /**
     * A getter, so every read gives EmptyCoroutineContext, whatever the completion's context is.
     */
    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
