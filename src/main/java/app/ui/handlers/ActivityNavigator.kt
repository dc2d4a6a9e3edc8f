/*
 * invoke finishes the activity and then starts password setting. The companion opens the help and
 * login screens without needing an instance.
 */
package app.ui.handlers

import android.app.Activity
import android.content.Intent
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.help.HelpActivity
import com.ralterix.hidden.ui.password.SetPasswordActivity

/** Opens the screens its callers name. */
class ActivityNavigator(private val activity: Activity, private val kind: Int) : () -> Any? {

    /** Kind 8: the saved-password dialog's other button sets the password anew. */
    override fun invoke(): Any? {
        // finish only schedules the close, so the activity can still serve as the context for the
        // start that follows.
        activity.finish()
        SetPasswordActivity.startActivity(activity)
        return null
    }

    companion object {
        /** The help screen titled [title]: the tutorial of [key] and the problems. */
        fun start(activity: Activity, title: String, key: String) {
            // title and key travel in the intent under HelpActivity's EXTRA_TITLE and EXTRA_KEY
            // keys.
            activity.startActivity(
                Intent(activity, HelpActivity::class.java)
                    .putExtra(HelpActivity.EXTRA_TITLE, title)
                    .putExtra(HelpActivity.EXTRA_KEY, key)
            )
        }

        /** The login screen. */
        fun startLogin(activity: Activity) = LoginActivity.openLogin(activity)
    }
}
