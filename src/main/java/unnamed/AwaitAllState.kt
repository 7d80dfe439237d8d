package unnamed

import java.util.concurrent.atomic.AtomicInteger

// What the nodes of one awaitAll call share: the values, and how many have not completed yet.
class AwaitAllState(@JvmField val deferreds: Array<TaskState>) {
    /**
     * Starts at the number of values; each successful node decrements it once.
     */
    @JvmField
    val notCompletedCount = AtomicInteger(deferreds.size)
}
