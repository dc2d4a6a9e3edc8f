/*
 * A fun interface, so callers can pass a plain lambda.
 */
package app.action

/** Work that runs once its guard lets it through. */
fun interface Action {
    fun invoke()
}
