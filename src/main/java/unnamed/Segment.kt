package unnamed

// A segment of a list that threads append to without a lock (CameraUtils.findSegment). Ids go up
// one by one; next is the successor, or CameraUtils.closedMarker once the list is closed.
class Segment(@JvmField val id: Long, @Volatile private var prev: Segment?) {
    @Volatile
    @JvmField
    var next: Any? = null
    @Volatile
    private var removed = false

    fun isRemoved(): Boolean = removed

    // Marks the segment removed and, once it has a successor, unlinks it; the tail stays linked.
    fun remove() {
        removed = true
        // Only a segment with a Segment successor is unlinked; the tail stays, so appends can
        // still reach it.
        val successor = next as? Segment ?: return
        successor.prev = prev
        // The compare-and-set changes prev.next only while it still points here; if it has moved
        // on, it is left alone.
        prev?.let { UnsafeHolder.UNSAFE.compareAndSwapObject(it, NEXT_OFFSET, this, successor) }
    }

    companion object {
        @JvmField
        val NEXT_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(Segment::class.java.getDeclaredField("next"))
    }
}
