package unnamed

import kotlin.coroutines.CoroutineContext

// A flow that can be fused with another context, buffer capacity and overflow policy, giving the
// fused flow.
interface FusibleStream {
    /**
     * Either of context and overflow may be null.
     */
    fun fuse(context: CoroutineContext?, capacity: Int, overflow: OverflowPolicy?): FusibleStream
}
