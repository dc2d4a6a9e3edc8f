/*
 * Adapts a no-argument callback to a one-argument function. The argument is always ignored, and
 * mode 0 returns Unit instead of the callback's result.
 */
package app.privacy

/**
 * Wrapper around a callback.
 * mode 0: click listener, the clicked view is ignored
 * other modes: returns the callback's result
 */
class CallbackAction(
    private val callback: () -> Any?,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                callback.invoke()
                Unit
            }
            else -> {
                callback.invoke()
            }
        }
    }
}
