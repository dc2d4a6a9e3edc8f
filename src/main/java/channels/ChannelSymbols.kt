package channels

/** Markers a channel stores in place of an element. */
object ChannelSymbols {
    /** Stands for a slot whose element was never delivered because the channel closed. */
    @JvmField
    val sentinel = Any()
}
