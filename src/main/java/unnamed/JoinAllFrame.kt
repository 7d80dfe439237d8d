package unnamed

// The frame of one CameraFontUtils.joinAll call: label 1 and the iterator say where to go on after a
// suspended join.
class JoinAllFrame(completion: Resumable) : ContinuationFrame(completion, completion.context) {
    @JvmField
    var label = 0
    @JvmField
    var result: Any? = null
    lateinit var iterator: Iterator<*>

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the top bit to mark a resume of this frame; the label's own value stays in the
        // lower bits.
        label = label or Int.MIN_VALUE
        return CameraFontUtils.joinAll(emptyList<Any>(), this)
    }
}
