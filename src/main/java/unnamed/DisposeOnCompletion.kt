package unnamed

// A completion handler that closes a handle, such as the timer of a timeout whose job has ended.
class DisposeOnCompletion(private val handle: AutoCloseable) : (Throwable?) -> Unit {
    /**
     * The cause is ignored: the handle is closed however the job ended.
     */
    override fun invoke(cause: Throwable?) = handle.close()
}
