package unnamed

import kotlin.coroutines.CoroutineContext

// A continuation of this runtime. A result is passed as a plain value: the value itself, or a
// CompletedExceptionally for a failure.
interface Resumable {
    /**
     * The context the continuation resumes in; RestrictedFrame's is empty.
     */
    val context: CoroutineContext

    fun resumeWith(result: Any?)
}
