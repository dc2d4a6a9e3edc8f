/*
 * Dismisses through VipManager.dismissVipDialog, not through the clicked view or the held
 * activity.
 */
package app.common

import android.app.Activity
import android.view.View
import app.privacy.VipManager

/** Closes the need-VIP dialog shown over the activity. */
class DialogDismissClick(private val activity: Activity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        VipManager.dismissVipDialog()
    }
}
