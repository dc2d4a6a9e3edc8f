/*
 * Handles results in SetPasswordActivity, chosen by kind. Kind 4 closes the activity. Kind 5 takes
 * a Boolean and hides mustJumpAny when it is true, showing it when false. Any other kind takes the
 * new password as a String and saves it.
 */
package app.password.callbacks

import app.privacy.DialogFactory
import app.privacy.EntryPasswordManager
import app.ui.common.AdViewCallback
import app.ui.handlers.ActivityNavigator
import com.ralterix.hidden.ui.password.IconActivity
import com.ralterix.hidden.ui.password.SetPasswordActivity
import extensions.gone
import extensions.visible

class SetPasswordCallback(private val activity: SetPasswordActivity, private val kind: Int): (Any?) -> Unit {

    override fun invoke(any: Any?): Unit = when (kind) {
        4 -> run {
            activity.finish()
        }
        5 -> run {
            // Both casts here throw if the value is null or of another type.
            if (any as Boolean) {
                activity.mDataBinding.mustJumpAny.gone()
            } else {
                activity.mDataBinding.mustJumpAny.visible()
            }
        }
        else -> run {
            val it = any as String
            // On first setup the flow goes on to IconActivity with isJump and closes this screen;
            // otherwise it shows the update dialog with an AdViewCallback and an
            // ActivityNavigator.
            if (activity.intent.getBooleanExtra("isFirst", false)) {
                EntryPasswordManager.saveEntryPassword(it)
                IconActivity.startActivity(activity, isJump = true)
                activity.finish()
            } else {
                EntryPasswordManager.saveEntryPassword(it)
                DialogFactory.showUpdatePasswordDialog(activity, it, AdViewCallback(9, activity, it), ActivityNavigator(activity, 8))
            }
        }
    }
}
