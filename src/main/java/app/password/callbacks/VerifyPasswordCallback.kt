/*
 * Finishes VerifyPassWordActivity. For kind 0, it first posts a LaunchEvent on the default
 * EventBus carrying the intent's launchType extra, or 0 when that extra is absent.
 */
package app.password.callbacks

import app.event.LaunchEvent
import com.ralterix.hidden.ui.password.VerifyPassWordActivity
import org.greenrobot.eventbus.EventBus

class VerifyPasswordCallback(private val activity: VerifyPassWordActivity, private val kind: Int): (Any?) -> Unit {

    override fun invoke(any: Any?): Unit = when (kind) {
        0 -> run {
            EventBus.getDefault().post(LaunchEvent(activity.intent.getIntExtra("launchType", 0)))
            activity.finish()
        }
        else -> run {
            activity.finish()
        }
    }
}
