package unnamed

// Removes the completion handlers of one awaitAll call; it is also the call's cancel handler.
class DisposeHandlers(private val nodes: Array<AwaitAllNode?>) : (Throwable?) -> Unit {
    fun disposeAll() {
        // Every slot must be filled before this runs; a null node throws NullPointerException.
        for (node in nodes) node!!.handle.close()
    }

    override fun invoke(cause: Throwable?) = disposeAll()
}
