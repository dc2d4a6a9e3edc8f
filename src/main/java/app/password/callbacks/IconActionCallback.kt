/*
 * Runs a follow-up action on an IconActivity, chosen by kind. Kind 2 opens PasswordActivity, while
 * 0 and every other value show a toast and then close the activity.
 */
package app.password.callbacks

import app.util.Checks
import com.ralterix.hidden.ui.password.IconActivity
import com.ralterix.hidden.ui.password.PasswordActivity

class IconActionCallback(private val activity: IconActivity, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> run {
                Checks.showToast(activity, "图标已成功替换")
                activity.finish()
            }
            2 -> run {
                PasswordActivity.startActivity(activity)
            }
            else -> run {
                Checks.showToast(activity, "图标已成功替换")
                activity.finish()
            }
        }
    }
}
