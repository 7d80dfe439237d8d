package unnamed

object EmptyListValue {
    @JvmField
    val INSTANCE: List<Any?> = emptyList()
}
