/*
 * Gates an action behind login and VIP status. Both entry points first send a logged-out user to
 * the login screen and stop. Otherwise a VIP runs the action directly. A non-VIP either gets the
 * VIP dialog, or in requireVipThen is checked against a stored due time.
 */
package app.privacy

import androidx.fragment.app.FragmentActivity
import app.action.Action
import com.ralterix.hidden.ui.LoginActivity
import com.ralterix.hidden.ui.VipActivity
import java.text.SimpleDateFormat
import java.util.Locale

object AccessGuard {
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE)

    fun requireLoginThen(activity: FragmentActivity, logout: Boolean, action: Action) {
        if (logout) {
            LoginActivity.openLogin(activity)
            return
        }

        if (VipManager.isVipUser()) {
            action.invoke()
        } else {
            VipManager.showVipDialog(
                activity,
                VipActionHandler(activity, 1),
                VipActionHandler(activity, 3),
                VipCallbackAction.ON_EXIT
            )
        }
    }

    fun requireVipThen(activity: FragmentActivity, isLogout: Boolean, callback: () -> Any?) {
        if (isLogout) {
            LoginActivity.openLogin(activity)
            return
        }

        if (VipManager.isVip) {
            callback.invoke()
        } else {
            // With no stored due time the default 0 applies, so any positive current time counts
            // as expired and the VIP screen opens. A due time later than now still runs the
            // callback.
            val now = TimeUtils.now()
            // VIP due time, 0 when missing
            val dueTime = PreferenceStore.get(0L, "KEY_VIP_DUE_TIME") as Long

            // Past the due time the VIP has expired
            if (now > dueTime) {
                VipActivity.start(activity, false)
            } else {
                callback.invoke()
            }
        }
    }
}
