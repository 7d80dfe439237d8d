package unnamed

// What a full buffer does to a sender: SUSPEND makes it wait.
enum class OverflowPolicy {
    /**
     * This is the only policy, so there is none that drops elements.
     */
    SUSPEND
}
