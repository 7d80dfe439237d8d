package unnamed

import sun.misc.Unsafe

// sun.misc.Unsafe, for volatile and compare-and-set access to fields by offset.
object UnsafeHolder {
    @JvmField
    val UNSAFE: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        // theUnsafe is private, so it has to be made accessible before it can be read.
        it.isAccessible = true
        it.get(null) as Unsafe
    }
}
