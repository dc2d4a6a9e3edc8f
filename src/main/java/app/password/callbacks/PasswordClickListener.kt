/*
 * Routes clicks in PasswordActivity by kind. Kind 0 closes it, 4 opens SetPasswordActivity, 7
 * opens UpdataPasswordActivity with false, and any other kind opens UpdataPasswordActivity with
 * its default arguments.
 */
package app.password.callbacks

import android.view.View
import com.ralterix.hidden.ui.password.PasswordActivity
import com.ralterix.hidden.ui.password.SetPasswordActivity
import com.ralterix.hidden.ui.password.UpdataPasswordActivity

class PasswordClickListener(private val activity: PasswordActivity, private val kind: Int): (View) -> Unit {

    override fun invoke(it: View): Unit = when (kind) {
        0 -> run {
            activity.finish()
        }
        4 -> run {
            // On a first run, SetPasswordActivity starts with true and this activity is closed, so
            // pressing back does not return here.
            if (activity.isFirst){
                SetPasswordActivity.startActivity(activity,true)
                activity.finish()
            }else{
                SetPasswordActivity.startActivity(activity)
            }
        }
        7 -> run {
            UpdataPasswordActivity.startActivity(activity,false)
        }
        else -> run {
            UpdataPasswordActivity.startActivity(activity)
        }
    }
}
