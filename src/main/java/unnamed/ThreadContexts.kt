package unnamed

import kotlin.coroutines.CoroutineContext

// Thread elements of a context set some state of each thread that runs the context's continuations,
// and put the old state back afterwards.
object ThreadContexts {
    @JvmField
    val NO_THREAD_ELEMENTS = LabeledKind("NO_THREAD_ELEMENTS", 17)

    interface Element : CoroutineContext.Element {
        fun updateThreadContext(context: CoroutineContext): Any?

        fun restoreThreadContext(context: CoroutineContext, oldState: Any?)
    }

    @JvmStatic
    fun elementsOf(context: CoroutineContext): List<Element> =
        context.fold(emptyList()) { elements, element -> if (element is Element) elements + element else elements }

    // Sets the thread up for the context; the returned value goes to restore().
    @JvmStatic
    fun update(context: CoroutineContext, countOrElement: List<Element>): Any? {
        // A marker instead of an empty list lets restore() return at once.
        if (countOrElement.isEmpty()) return NO_THREAD_ELEMENTS
        return countOrElement.map { it to it.updateThreadContext(context) }
    }

    @JvmStatic
    fun restore(context: CoroutineContext, oldValue: Any?) {
        if (oldValue === NO_THREAD_ELEMENTS) return
        @Suppress("UNCHECKED_CAST")
        for ((element, oldState) in (oldValue as List<Pair<Element, Any?>>).asReversed()) {
            element.restoreThreadContext(context, oldState)
        }
    }
}
