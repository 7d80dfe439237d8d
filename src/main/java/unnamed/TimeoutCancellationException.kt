package unnamed

import java.util.concurrent.CancellationException

// Cancels the block of a withTimeoutOrNull call whose time is up; coroutine tells which call's.
class TimeoutCancellationException(message: String, @JvmField val coroutine: TimeoutCoroutine) : CancellationException(message)
