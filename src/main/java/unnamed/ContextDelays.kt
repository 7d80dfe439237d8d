package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

// The clock of timeouts: one daemon thread runs each timeout's action when its time is up.
object ContextDelays {
    /**
     * A daemon thread, so pending timeouts never keep the process alive.
     */
    private val timer = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "timeouts").apply { isDaemon = true }
    }

    // No context here brings a clock of its own, so every context gets this one.
    @JvmStatic
    fun delayOf(context: CoroutineContext): ContextDelays = this

    // Closing the handle before the time is up keeps the action from running.
    fun invokeOnTimeout(time: Long, block: Runnable, context: CoroutineContext): AutoCloseable {
        val future = timer.schedule(block, time, TimeUnit.MILLISECONDS)
        // cancel(false) stops an action not yet started but does not interrupt one already
        // running.
        return AutoCloseable { future.cancel(false) }
    }
}
