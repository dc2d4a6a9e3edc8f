/*
 * Routes taps on the My tab's head, name and VIP views to a screen. The kind given at construction
 * encodes both the view and the login state, so the caller must choose it correctly.
 */
package app.ui.action

import android.view.View
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.PersonalInformationActivity
import com.ralterix.hidden.ui.VipActivity
import com.ralterix.hidden.ui.main.MyFragment

/**
 * The My tab's head, name and VIP entries per login state: a tourist (20, 21, 28) is sent to the
 * login screen; a signed-in user's head and name (22, 23, 25, 26) open the personal information,
 * the VIP entry (24, 27) the VIP screen.
 */
class MyFragmentClickAction(private val fragment: MyFragment, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val activity = fragment.requireActivity()
        when (kind) {
            20, 21, 28 -> LoginActivity.openLogin(activity)
            // Any kind not listed above, not only 24 and 27, opens the VIP screen.
            22, 23, 25, 26 -> PersonalInformationActivity.start(activity)
            else -> VipActivity.start(activity, false)
        }
    }
}
