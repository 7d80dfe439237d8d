package unnamed

object UnitValue {
    @JvmField
    val INSTANCE = Unit
}
