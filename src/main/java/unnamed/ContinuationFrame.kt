package unnamed

import kotlin.coroutines.CoroutineContext

// A frame with a context; intercepted caches the frame as wrapped by CameraFontUtils.intercepted.
open class ContinuationFrame(completion: Resumable, override val context: CoroutineContext) : BaseFrame(completion) {
    /**
     * Starts null and holds the wrapped frame once CameraFontUtils.intercepted has made it.
     */
    @JvmField
    var intercepted: Resumable? = null
}
