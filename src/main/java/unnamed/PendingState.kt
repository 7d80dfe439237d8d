package unnamed

// The state of a job or a cancellable suspension that has no result yet.
object PendingState
