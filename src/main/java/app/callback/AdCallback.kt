/*
 * Invoking it does nothing, so closing the ad leaves the activity as it was.
 */
package app.callback

import androidx.fragment.app.FragmentActivity

/** Runs when the rewarded ad the VIP dialog offers is closed; the activity needs nothing more then. */
class AdCallback(private val activity: FragmentActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {}
}
