/*
 * Provides actions for UpdataPasswordActivity by kind. Kind 0 closes it and opens
 * SetPasswordActivity. Kind 1 clears the stored entry password, applies the "normal" icon and
 * closes. Any other kind only closes.
 */
package app.password.callbacks

import app.privacy.EntryPasswordManager
import com.ralterix.hidden.ui.password.IconActivity
import com.ralterix.hidden.ui.password.SetPasswordActivity
import com.ralterix.hidden.ui.password.UpdataPasswordActivity

class UpdatePasswordAction(private val activity: UpdataPasswordActivity, private val kind: Int): () -> Unit {

    override fun invoke(): Unit = when (kind) {
        0 -> run {
            activity.finish()
            SetPasswordActivity.startActivity(activity)
        }
        1 -> run {
            EntryPasswordManager.saveEntryPassword("")
            IconActivity.applyIcon(activity, "normal")
            activity.finish()
        }
        else -> run {
            activity.finish()
        }
    }
}
