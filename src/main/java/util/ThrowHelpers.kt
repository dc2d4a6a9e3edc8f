/*
 * The Nothing return type lets a call sit in expression positions, such as the right side of an
 * elvis operator.
 */
package util

object ThrowHelpers {
    /** Throws for a missing callback; [value] is what asked for it. */
    @JvmStatic
    fun fail(value: Any?): Nothing = throw NullPointerException("No callback for $value")
}
