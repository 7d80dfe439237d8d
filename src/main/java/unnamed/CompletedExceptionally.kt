package unnamed

// A failure, both as a result and as the final state of a job or a continuation.
// handled marks a failure that a parent job has taken over; nothing here reads it.
class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean = false)
