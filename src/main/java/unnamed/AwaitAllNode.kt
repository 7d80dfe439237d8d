package unnamed

// The completion handler that one awaitAll call puts on each of its values: the first failure, or
// the last value to complete, resumes the call.
class AwaitAllNode(private val state: AwaitAllState, private val cont: CancellableResumable) : (Throwable?) -> Unit {
    lateinit var handle: AutoCloseable
    // Set once every node is registered; after a failure it removes the other nodes.
    @Volatile
    @JvmField
    var disposer: DisposeHandlers? = null

    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            cont.resumeWith(CompletedExceptionally(cause))
            // disposer is still null if the failure came before every node was registered.
            disposer?.disposeAll()
        } else if (state.notCompletedCount.decrementAndGet() == 0) {
            cont.resumeWith(state.deferreds.map { it.getState() })
        }
    }

    companion object {
        @JvmField
        val DISPOSER_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(AwaitAllNode::class.java.getDeclaredField("disposer"))
    }
}
