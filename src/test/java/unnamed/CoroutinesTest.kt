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
    open class Rec(override val context: CoroutineContext = EmptyCoroutineContext) : Resumable {
        val got = ArrayList<Any?>()
        var onResume: (Any?) -> Unit = {}
        override fun resumeWith(result: Any?) { got += result; onResume(result) }
    }

    class Disp(private val needed: Boolean) : Dispatcher() {
        val queue = ArrayList<Runnable>()
        override fun isDispatchNeeded(context: CoroutineContext) = needed
        override fun dispatch(context: CoroutineContext, block: Runnable) { queue += block }
    }

    private fun cont(c: Any?) = c as Continuation<Any?>
    private fun cause(r: Any?) = (r as CompletedExceptionally).cause
    private fun frame(r: Rec) = ContinuationFrame(r, r.context)
    private fun dispatch(c: Resumable, v: Any?) = ReferenceEntry.dispatchResumeResult(c, v)

    // Waits for its job's cancellation, then fails with what fail makes of it.
    private fun hang(fail: (Throwable) -> Throwable = { it }): BinaryFunction = { job, c ->
        (job as TaskState).invokeOnCompletion(true) { e -> if (e != null) cont(c).resumeWith(Result.failure(fail(e))) }
        SUSPENDED
    }

    private fun start(ms: Long, ctx: CoroutineContext, block: BinaryFunction, done: (Result<Any?>) -> Unit) =
        suspend { CameraUtils.withTimeoutOrNull(ms, block) }.startCoroutine(Continuation(ctx, done))

    private fun timeout(ms: Long, block: BinaryFunction): Result<Any?> {
        val q = LinkedBlockingQueue<Result<Any?>>()
        start(ms, EmptyCoroutineContext, block) { q.put(it) }
        return q.poll(5, TimeUnit.SECONDS)!!
    }

    @Test fun withTimeoutOrNull() {
        assertEquals(42, timeout(1000) { _, _ -> 42 }.getOrThrow())
        assertEquals(7, timeout(1000) { _, c -> thread { Thread.sleep(10); cont(c).resumeWith(Result.success(7)) }; SUSPENDED }.getOrThrow())
        var cancelled: Throwable? = null
        assertNull(timeout(20, hang { cancelled = it; it }).getOrThrow())
        assertTrue(cancelled is TimeoutCancellationException)
        assertNull(timeout(0) { _, _ -> fail() }.getOrThrow())
    }

    @Test fun intercepted() {
        val r = Rec(Disp(true))
        val f = frame(r)
        val w = ReferenceEntry.intercepted(f)
        assertSame(f, (w as DispatchedResumable).continuation)
        assertSame(w, ReferenceEntry.intercepted(f))
        for (c in listOf(frame(Rec()), r)) assertSame(c, ReferenceEntry.intercepted(c))
    }

    @Test fun dispatchResumeResult() {
        val d = Disp(true)
        val r = Rec()
        dispatch(DispatchedResumable(d, r), 9)
        dispatch(r, 3)
        d.queue.single().run()
        assertEquals(listOf(3, 9), r.got)
        val u = Disp(false)
        val seen = ArrayList<Any?>()
        lateinit var w: DispatchedResumable
        w = DispatchedResumable(u, Rec(u).apply { onResume = { seen += it; if (it == 1) { dispatch(w, 2); seen += "after" } } })
        dispatch(w, 1)
        assertEquals(listOf(1, "after", 2), seen)
        assertEquals(0L, EventLoops.current().useCount)
        val tl = ThreadLocal<String>()
        val element = object : AbstractCoroutineContextElement(object : CoroutineContext.Key<ThreadContexts.Element> {}), ThreadContexts.Element {
            override fun updateThreadContext(context: CoroutineContext): Any? = tl.get().also { tl.set("in") }
            override fun restoreThreadContext(context: CoroutineContext, oldState: Any?) = tl.set(oldState as String?)
        }
        tl.set("out")
        val t = Rec(u + element).apply { onResume = { seen += tl.get() } }
        ReferenceEntry.resumeWithResult(CancellableResumable(1, Rec()).apply { resumeWith(11) }, DispatchedResumable(u, t), true)
        assertEquals(listOf(11), t.got)
        assertEquals(listOf("in", "out"), listOf(seen.last(), tl.get()))
    }

    @Test fun invokeSuspending() {
        var f: Any? = null
        val r = Rec()
        assertSame(SUSPENDED, ReferenceEntry.invokeSuspending({ _, fr -> f = fr; SUSPENDED }, "r", r))
        (f as RestrictedFrame).resumeWith("done")
        assertEquals(listOf("done"), r.got)
        assertEquals("v:r", ReferenceEntry.invokeSuspending({ x, fr -> f = fr; "v:$x" }, "r", Rec(Disp(true))))
        assertEquals(ContinuationFrame::class.java, f!!.javaClass)
    }

    @Test fun awaitAll() {
        assertSame(EmptyListValue.INSTANCE, ReferenceEntry.awaitAll(emptyList<Any>(), frame(Rec())))
        val (a, b) = List(2) { TaskState(null) }
        lateinit var lazy: TaskState
        lazy = TaskState { lazy.makeCompletingOnce("L") }
        val r = Rec()
        assertSame(SUSPENDED, ReferenceEntry.awaitAll(listOf(a, lazy, b), frame(r)))
        assertEquals("L", lazy.getState())
        b.makeCompletingOnce("B")
        assertTrue(r.got.isEmpty())
        a.makeCompletingOnce("A")
        assertEquals(listOf(listOf("A", "L", "B")), r.got)
    }

    @Test fun joinAll() {
        val r = Rec()
        assertSame(Unit, ReferenceEntry.joinAll(emptyList<Any>(), r))
        val (j, k) = List(2) { TaskState(null) }
        assertSame(SUSPENDED, ReferenceEntry.joinAll(listOf(j, k), r))
        j.makeCompletingOnce(1)
        assertTrue(r.got.isEmpty())
        k.makeCompletingOnce(2)
        assertEquals(listOf(Unit), r.got)
        JoinAllFrame(r).apply { label = 5 }.resumeWith(Unit)
        assertTrue(cause(r.got.last()) is IllegalStateException)
    }

    @Test fun findSegment() {
        val mk: BinaryFunction = { id, p -> Segment(id as Long, p as Segment) }
        val s0 = Segment(0, null)
        assertEquals(3L, (CameraUtils.findSegment(s0, 3, mk) as Segment).id)
        (s0.next as Segment).remove()
        assertEquals(2L, (CameraUtils.findSegment(s0, 1, mk) as Segment).id)
        assertEquals(2L, (s0.next as Segment).id)
        // Threads appending at once all find the same segments.
        val go = CountDownLatch(1)
        val found = List(4) { ArrayList<Any?>() }
        found.map { l -> thread { go.await(); for (i in 4L..300L) l.add(CameraUtils.findSegment(s0, i, mk)) } }.also { go.countDown() }.forEach { it.join() }
        for (l in found) assertEquals(found[0], l)
        assertEquals((4L..300L).toList(), found[0].map { (it as Segment).id })
        (found[0].last() as Segment).next = CameraUtils.closedMarker
        assertSame(CameraUtils.closedMarker, CameraUtils.findSegment(s0, 999, mk))
    }

    @Test fun fuseDefault() {
        val calls = ArrayList<Any?>()
        val flow = object : FusibleStream {
            override fun fuse(context: CoroutineContext?, capacity: Int, overflow: OverflowPolicy?): StreamFlow { calls.add(listOf(context, capacity, overflow)); return this }
        }
        val d = Disp(true)
        for (mask in listOf(7, 2)) assertSame(flow, ReferenceEntry.fuseDefault(flow, d, 5, null, mask))
        assertEquals(listOf(listOf(EmptyCoroutineContext, -3, OverflowPolicy.SUSPEND), listOf(d, -3, null)), calls)
    }

    @Test fun safeToString() {
        val bad = object : Rec() { override fun toString(): String = throw IllegalStateException() }
        assertEquals(bad.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(bad)), CameraUtils.safeToString(bad))
        val d = DispatchedResumable(Disp(true), Rec())
        assertEquals(d.toString(), CameraUtils.safeToString(d))
        CameraUtils.validateFirstElement(ArrayList<Any>())
        assertThrows(RuntimeException::class.java) { CameraUtils.validateFirstElement(arrayListOf(1)) }
    }

    @Test fun timeoutFaults() {
        // A value returned after the time ran out is kept; the body's own failure wins over its timeout.
        assertEquals(5, timeout(10) { _, _ -> Thread.sleep(40); 5 }.getOrThrow())
        for (block in listOf<BinaryFunction>({ _, _ -> Thread.sleep(40); throw IOException() }, hang { IOException() }, { _, _ -> throw IOException() })) {
            assertTrue(timeout(10, block).exceptionOrNull() is IOException)
        }
    }

    @Test fun nestedTimeouts() {
        var inner: Result<Any?>? = null
        assertNull(timeout(30) { _, c -> start(1000, cont(c).context, hang()) { inner = it; cont(c).resumeWith(it) }; SUSPENDED }.getOrThrow())
        assertTrue(inner!!.exceptionOrNull() is TimeoutCancellationException)
        assertEquals("null", timeout(1000) { _, c -> start(20, cont(c).context, hang()) { cont(c).resumeWith(Result.success("${it.getOrThrow()}")) }; SUSPENDED }.getOrThrow())
    }

    @Test fun cancellation() {
        val job = TaskState(null).apply { cancel(CancellationException("stop")) }
        val d = Disp(true)
        val (r1, r2) = listOf(Disp(false), d).map { Rec(it + job).also { r -> dispatch(DispatchedResumable(it, r), 1) } }
        d.queue.single().run()
        val parent = TaskState(null)
        val r3 = Rec(parent)
        assertSame(SUSPENDED, ReferenceEntry.awaitAll(listOf(TaskState(null)), frame(r3)))
        parent.cancel(CancellationException("gone"))
        assertEquals(listOf("stop", "stop", "gone"), listOf(r1, r2, r3).map { cause(it.got.single()).message })
    }

    @Test fun failureOrdering() {
        val (e1, e2) = List(2) { TaskState(null) }
        val r = Rec()
        ReferenceEntry.awaitAll(listOf(e1, e2), frame(r))
        e2.makeCompletingOnce(CompletedExceptionally(IOException("e2")))
        e1.makeCompletingOnce(CompletedExceptionally(IOException("e1")))
        assertEquals("e2", cause(r.got.single()).message)
        val failed = TaskState(null).apply { makeCompletingOnce(CompletedExceptionally(IOException())) }
        assertThrows(IOException::class.java) { ReferenceEntry.awaitAll(listOf(TaskState(null), failed), frame(Rec())) }
        ReferenceEntry.resumeWithResult(CancellableResumable(1, Rec()).apply { resumeWith(CompletedExceptionally(IOException("x"))) }, r, false)
        assertEquals("x", cause(r.got.last()).message)
        // A throw out of a resume goes to the thread's handler, and the loop's count still drops.
        var caught: Throwable? = null
        val u = Disp(false)
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> caught = e }
        dispatch(DispatchedResumable(u, Rec(u).apply { onResume = { throw IOException("bad") } }), 0)
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals("bad", caught!!.message)
        assertEquals(0L, EventLoops.current().useCount)
    }
}
