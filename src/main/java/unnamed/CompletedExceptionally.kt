package unnamed

// A failure, both as a result and as the final state of a job or a continuation.
// handled is a parent job's bookkeeping, and no job here has a parent.
class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean = false)
