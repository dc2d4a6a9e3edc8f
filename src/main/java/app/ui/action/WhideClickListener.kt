/*
 * Routes clicks on WhideMainFragment's buttons to screens. Each button gets its own instance,
 * whose kind picks the screen, and any kind above 2 opens the password screen.
 */
package app.ui.action

import android.view.View
import com.ralterix.hidden.ui.TutorialIssueActivity
import com.ralterix.hidden.ui.help.HelpActivity2
import com.ralterix.hidden.ui.main.WhideMainFragment
import com.ralterix.hidden.ui.password.IconActivity
import com.ralterix.hidden.ui.password.PasswordActivity

/** WhideMainFragment's buttons: 0 change icon, 1 help (tutorial and problems), 2 help topics, 3 password. */
class WhideClickListener(
    private val fragment: WhideMainFragment,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val activity = fragment.requireActivity()
        when (kind) {
            // IconActivity and PasswordActivity receive false here, while MainViewClickAction
            // passes true.
            0 -> IconActivity.start(activity, false)
            1 -> TutorialIssueActivity.start(activity)
            2 -> HelpActivity2.start(activity)
            else -> PasswordActivity.start(activity, false)
        }
    }
}
