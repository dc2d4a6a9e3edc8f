/*
 * Forwards the close choice to the listener's onClose; kind does not affect it.
 */
package app.ui.common

import callback.Callback

/** The feed close dialog's close: the listener closes the ad. */
class FeedCloseCallback(private val listener: Callback, private val kind: Int) : () -> Unit {
    override fun invoke() {
        listener.onClose()
    }
}
