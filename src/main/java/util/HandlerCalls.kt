/*
 * Passing each result back in as earlier chains many calls, so every failure is gathered onto the
 * first one.
 */
package util

object HandlerCalls {
    /**
     * Calls [handler] with [element] and returns what it threw instead of throwing it. With an
     * [earlier] exception, the new one is added to it as suppressed and [earlier] is returned.
     */
    @JvmStatic
    fun callCatching(handler: (Any?) -> Any?, element: Any?, earlier: Throwable?): Throwable? {
        try {
            handler(element)
        } catch (ex: Throwable) {
            // Example: a first failure A returns A. A later failure B is added to A's suppressed
            // list, and A is returned again.
            if (earlier == null) return ex
            earlier.addSuppressed(ex)
        }
        return earlier
    }
}
