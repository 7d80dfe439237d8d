package unnamed

// The unconfined event loop of a thread: a resume that comes while the loop is running one is queued,
// and the loop runs it after, so nested resumes don't grow the stack.
class EventLoops {
    // Each unconfined use counts 1 shl 32, any other use 1.
    @JvmField
    var useCount = 0L
    /**
     * Null means nothing has been queued.
     */
    @JvmField
    var unconfinedQueue: ArrayDeque<Runnable>? = null

    fun incrementUseCount(unconfined: Boolean) {
        // Both counts share one Long: unconfined uses in the high 32 bits, others in the low, so
        // one of each gives 0x1_0000_0001.
        useCount += if (unconfined) 1L shl 32 else 1L
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= if (unconfined) 1L shl 32 else 1L
    }

    // Runs the next queued task; false when there is none.
    fun processUnconfinedEvent(): Boolean {
        val task = unconfinedQueue?.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    companion object {
        /**
         * One loop per thread, made on first use in that thread and never shared.
         */
        private val loops = ThreadLocal.withInitial { EventLoops() }

        @JvmStatic
        fun current(): EventLoops = loops.get()
    }
}
