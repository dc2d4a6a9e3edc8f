/*
 * Passes the activity to the listener's onSuggestion when the suggestion entry is picked; kind is
 * not read.
 */
package app.ui.common

import android.app.Activity
import callback.Callback

/** The feed close dialog's suggestion entry: the listener takes the user to give one. */
class FeedSuggestionCallback(private val kind: Int, private val activity: Activity, private val listener: Callback) : () -> Unit {
    override fun invoke() {
        listener.onSuggestion(activity)
    }
}
