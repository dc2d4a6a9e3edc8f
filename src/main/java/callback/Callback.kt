/*
 * A listener with two outcomes; onSuggestion receives the activity to act from.
 */
package callback

import android.app.Activity

/** What the feed ad's close dialog reports: the ad is to be closed, or a suggestion is to be given. */
interface Callback {
    fun onClose()

    fun onSuggestion(activity: Activity)
}
