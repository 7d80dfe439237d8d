/*
 * Drives hand-written coroutine machinery directly and inspects what a recording continuation
 * receives. Rec records every result and can run a callback on each one, and Disp is a dispatcher
 * that either queues blocks for manual running or asks for no dispatch. Suspending blocks take the
 * form (argument, continuation) -> value and return the suspension marker when they will resume
 * the continuation later. withTimeoutOrNull is started through startCoroutine, and its outcome is
 * handed across a blocking queue. The other tests call interception, dispatch, awaiting, segment
 * lookup, fusion defaults and string helpers one at a time.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.*
import kotlin.concurrent.thread
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED as SUSPENDED
import org.junit.Assert.*
import org.junit.Test

@Suppress("UNCHECKED_CAST")
class CoroutinesTest {
    /**
     * Results are recorded in order, and onResume runs after recording, so it sees the list
     * already updated and may throw to test error reporting.
     */
    open class Rec(override val context: CoroutineContext = EmptyCoroutineContext, val onResume: (Any?) -> Unit = {}) : Resumable {
        val got = ArrayList<Any?>()
        override fun resumeWith(result: Any?) { got += result; onResume(result) }
    }

    /**
     * needed decides whether resumption is queued; queued blocks run only when a test calls run on
     * them.
     */
    class Disp(val needed: Boolean) : Dispatcher() {
        val queue = ArrayList<Runnable>()
        override fun isDispatchNeeded(context: CoroutineContext) = needed
        override fun dispatch(context: CoroutineContext, block: Runnable) { queue += block }
    }

    private fun cont(c: Any?) = c as Continuation<Any?>
    private fun cause(r: Any?) = (r as CompletedExceptionally).cause
    private fun frame(r: Rec) = ContinuationFrame(r, r.context)
    private fun dispatch(c: Resumable, v: Any?) = CameraFontUtils.dispatchResumeResult(c, v)

    /**
     * Never completes on its own: it suspends and resumes the caller with a failure only when the
     * job ends exceptionally, as it does on timeout cancellation.
     */
    private val hang = { job: Any?, c: Any? ->
        (job as TaskState).invokeOnCompletion(true) { e -> if (e != null) cont(c).resumeWith(Result.failure(e)) }
        SUSPENDED
    }

    private fun start(ms: Long, ctx: CoroutineContext, block: (Any?, Any?) -> Any?, done: (Result<Any?>) -> Unit) =
        suspend { CameraUtils.withTimeoutOrNull(ms, block) }.startCoroutine(Continuation(ctx, done))

    /**
     * Waits at most five seconds; if no result arrives, the !! throws and the test fails.
     */
    private fun timeout(ms: Long, block: (Any?, Any?) -> Any?): Result<Any?> {
        val q = LinkedBlockingQueue<Result<Any?>>()
        start(ms, EmptyCoroutineContext, block) { q.put(it) }
        return q.poll(5, TimeUnit.SECONDS)!!
    }

    @Test fun withTimeoutOrNull() {
        assertEquals(42, timeout(1000) { _, _ -> 42 }.getOrThrow())
        // Resuming from another thread after the block has returned the marker still delivers 7.
        assertEquals(7, timeout(1000) { _, c -> thread { Thread.sleep(10); cont(c).resumeWith(Result.success(7)) }; SUSPENDED }.getOrThrow())
        // The job is cancelled after 20 ms, hang resumes with a failure, and the timeout turns
        // that failure into null.
        assertNull(timeout(20, hang).getOrThrow())
        // A zero timeout returns null without running the block, which would otherwise fail.
        assertNull(timeout(0) { _, _ -> fail() }.getOrThrow())
        var inner: Result<Any?>? = null
        // The inner call has a longer limit but inherits the outer context. When the outer 30 ms
        // expire, the inner call sees TimeoutCancellationException as a failure while the outer
        // call yields null.
        assertNull(timeout(30) { _, c -> start(1000, cont(c).context, hang) { inner = it; cont(c).resumeWith(it) }; SUSPENDED }.getOrThrow())
        assertTrue(inner!!.exceptionOrNull() is TimeoutCancellationException)
        // A block that blocks the thread and returns without suspending keeps its value even when
        // it runs past the limit.
        assertEquals(5, timeout(10) { _, _ -> Thread.sleep(40); 5 }.getOrThrow())
        assertTrue(timeout(1000) { _, _ -> throw IOException() }.exceptionOrNull() is IOException)
    }

    @Test fun intercepted() {
        val r = Rec(Disp(true))
        val f = frame(r)
        val w = CameraFontUtils.intercepted(f)
        // A frame whose context needs dispatch is wrapped in a DispatchedResumable, and a second
        // call returns that same wrapper.
        assertSame(f, (w as DispatchedResumable).continuation)
        assertSame(w, CameraFontUtils.intercepted(f))
        // A frame with no dispatcher, and a plain Rec that is not a frame, both come back
        // unchanged.
        for (c in listOf(frame(Rec()), r)) assertSame(c, CameraFontUtils.intercepted(c))
    }

    @Test fun dispatchResumeResult() {
        val d = Disp(true)
        val r = Rec()
        dispatch(DispatchedResumable(d, r), 9)
        // The dispatched 9 waits in the queue while the plain Rec is resumed at once, so 3 arrives
        // first.
        dispatch(r, 3)
        d.queue.single().run()
        assertEquals(listOf(3, 9), r.got)
        val u = Disp(false)
        val seen = ArrayList<Any?>()
        lateinit var w: DispatchedResumable
        w = DispatchedResumable(u, Rec(u) { seen += it; if (it == 1) { dispatch(w, 2); seen += "after" } })
        // When no dispatch is needed, a resume issued from inside another resume is deferred until
        // the outer one returns, giving 1, "after", 2.
        dispatch(w, 1)
        assertEquals(listOf(1, "after", 2), seen)
        val c = Rec(TaskState(null).apply { cancel(CancellationException("stop")) })
        // A cancelled job in the context overrides the value: Rec receives a
        // CompletedExceptionally that carries the cancellation.
        dispatch(DispatchedResumable(u, c), 1)
        assertEquals("stop", cause(c.got.single()).message)
        val local = ThreadLocal<String>()
        val element = object : AbstractCoroutineContextElement(object : CoroutineContext.Key<ThreadContexts.Element> {}), ThreadContexts.Element {
            override fun updateThreadContext(context: CoroutineContext): Any? = local.get().also { local.set("in") }
            override fun restoreThreadContext(context: CoroutineContext, oldState: Any?) = local.set(oldState as String?)
        }
        local.set("out")
        val t = Rec(d + element) { seen += local.get() }
        // With true, the target is resumed inline with the source's 11 even though its dispatcher
        // asks for dispatch. The context element sets the thread-local to "in" during the call and
        // restores "out" afterwards.
        CameraFontUtils.resumeWithResult(CancellableResumable(1, Rec()).apply { resumeWith(11) }, DispatchedResumable(d, t), true)
        assertEquals(listOf(11), t.got)
        assertEquals(listOf("in", "out"), listOf(seen.last(), local.get()))
    }

    @Test fun invokeSuspending() {
        var f: Any? = null
        val r = Rec()
        // The marker returned by the block passes straight through, and the frame the block was
        // given later forwards its result to r.
        assertSame(SUSPENDED, CameraFontUtils.invokeSuspending({ _, fr -> f = fr; SUSPENDED }, "r", r))
        (f as RestrictedFrame).resumeWith("done")
        assertEquals(listOf("done"), r.got)
        // A non-empty context gets a ContinuationFrame rather than the RestrictedFrame seen with
        // the empty context.
        assertEquals("v:r", CameraFontUtils.invokeSuspending({ x, fr -> f = fr; "v:$x" }, "r", Rec(Disp(true))))
        assertEquals(ContinuationFrame::class.java, f!!.javaClass)
    }

    @Test fun awaitAll() {
        // An empty input returns that same list without suspending.
        assertSame(emptyList<Any>(), CameraFontUtils.awaitAll(emptyList<Any>(), frame(Rec())))
        val (a, b) = List(2) { TaskState(null) }
        lateinit var lazy: TaskState
        // The lazy task completes itself with "L" only when started, so the expected result shows
        // that awaitAll starts it.
        lazy = TaskState { lazy.makeCompletingOnce("L") }
        val r = Rec()
        assertSame(SUSPENDED, CameraFontUtils.awaitAll(listOf(a, lazy, b), frame(r)))
        b.makeCompletingOnce("B")
        a.makeCompletingOnce("A")
        // Results follow input order, not completion order, and are delivered once, when the last
        // task completes.
        assertEquals(listOf(listOf("A", "L", "B")), r.got)
    }

    @Test fun joinAll() {
        val r = Rec()
        assertSame(Unit, CameraFontUtils.joinAll(emptyList<Any>(), r))
        val (j, k) = List(2) { TaskState(null) }
        assertSame(SUSPENDED, CameraFontUtils.joinAll(listOf(j, k), r))
        j.makeCompletingOnce(1)
        // One finished task out of two does not resume the caller.
        assertTrue(r.got.isEmpty())
        k.makeCompletingOnce(2)
        assertEquals(listOf(Unit), r.got)
        // An unknown state label fails the caller with IllegalStateException rather than resuming
        // it normally.
        JoinAllFrame(r).apply { label = 5 }.resumeWith(Unit)
        assertTrue(cause(r.got.last()) is IllegalStateException)
    }

    @Test fun findSegment() {
        val mk = { id: Any?, p: Any? -> Segment(id as Long, p as Segment) }
        val s0 = Segment(0, null)
        // The missing segments 1 to 3 are created through mk, and each one is given its
        // predecessor.
        assertEquals(3L, (CameraUtils.findSegment(s0, 3, mk) as Segment).id)
        (s0.next as Segment).remove()
        // With segment 1 removed, asking for 1 returns the next live segment, 2.
        assertEquals(2L, (CameraUtils.findSegment(s0, 1, mk) as Segment).id)
        val go = CountDownLatch(1)
        val found = arrayOfNulls<List<Any?>>(4)
        // Four threads released together look up ids 4 to 300, and the test requires all of them
        // to get identical segments for every id.
        List(4) { i -> thread { go.await(); found[i] = (4L..300L).map { CameraUtils.findSegment(s0, it, mk) } } }.also { go.countDown() }.forEach { it.join() }
        assertEquals(1, found.toSet().size)
        (found[0]!!.last() as Segment).next = CameraUtils.closedMarker
        // Once the chain ends in the closed marker, a lookup beyond it returns the marker instead
        // of creating segments.
        assertSame(CameraUtils.closedMarker, CameraUtils.findSegment(s0, 999, mk))
    }

    @Test fun fuseDefault() {
        val calls = ArrayList<Any?>()
        val flow = object : FusibleStream {
            override fun fuse(context: CoroutineContext?, capacity: Int, overflow: OverflowPolicy?): FusibleStream { calls.add(listOf(context, capacity, overflow)); return this }
        }
        val d = Disp(true)
        // Mask 7 replaces context, capacity and overflow with defaults, while mask 2 replaces only
        // capacity, so d and null pass through. In both cases the given capacity 5 becomes -3.
        for (mask in listOf(7, 2)) CameraFontUtils.fuseDefault(flow, d, 5, null, mask)
        assertEquals(listOf(listOf(EmptyCoroutineContext, -3, OverflowPolicy.SUSPEND), listOf(d, -3, null)), calls)
    }

    @Test fun safeToString() {
        val bad = object : Rec() { override fun toString(): String = throw IllegalStateException() }
        // When toString throws, the helper falls back to text that begins with the class name and
        // "@".
        assertTrue(CameraUtils.safeToString(bad).startsWith(bad.javaClass.name + "@"))
        val d = DispatchedResumable(Disp(true), Rec())
        assertEquals(d.toString(), CameraUtils.safeToString(d))
        CameraUtils.validateFirstElement(ArrayList<Any>())
        // An empty list passes, and a non-empty list throws.
        assertThrows(RuntimeException::class.java) { CameraUtils.validateFirstElement(arrayListOf(1)) }
    }

    @Test fun failureOrdering() {
        val (e1, e2) = List(2) { TaskState(null) }
        val r = Rec()
        CameraFontUtils.awaitAll(listOf(e1, e2), frame(r))
        e2.makeCompletingOnce(CompletedExceptionally(IOException("e2")))
        // A failure of any task ends the wait at once with its cause, even while e1 is still
        // pending.
        assertEquals("e2", cause(r.got.single()).message)
        CameraFontUtils.resumeWithResult(CancellableResumable(1, Rec()).apply { resumeWith(CompletedExceptionally(IOException("x"))) }, r, false)
        assertEquals("x", cause(r.got.last()).message)
        var caught: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> caught = e }
        // An exception thrown while resuming on the undispatched path goes to the thread's
        // uncaught-exception handler instead of out of dispatch.
        dispatch(DispatchedResumable(Disp(false), Rec { throw IOException("bad") }), 0)
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals("bad", caught!!.message)
        // The event loop's use count is back at zero after the throwing resume.
        assertEquals(0L, EventLoops.current().useCount)
    }
}
