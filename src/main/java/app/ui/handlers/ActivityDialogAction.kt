/*
 * Performs the confirm of PersonalInformationActivity's dialogs, chosen by kind. The account
 * cancel runs as a coroutine in the activity's lifecycle scope, so it stops if the activity is
 * destroyed first.
 */
package app.ui.handlers

import androidx.lifecycle.lifecycleScope
import app.net.ApiResult
import app.util.Checks
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.PersonalInformationActivity
import kotlinx.coroutines.launch

/**
 * The personal information dialogs' confirm: 2 (exit) goes to the login screen; 1 and 3 (the
 * logout dialogs) cancel the account at the back-end and close the screen, or show the failure.
 */
class ActivityDialogAction(private val activity: PersonalInformationActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 2) {
            LoginActivity.openLogin(activity)
            activity.finish()
        } else {
            activity.lifecycleScope.launch {
                val result = activity.viewModel.cancelAccount()
                // On failure the screen stays open and shows the back-end's message; any other
                // result closes it.
                if (result is ApiResult.Failure) Checks.showToast(activity, result.error.msg) else activity.finish()
            }
        }
        return null
    }
}
