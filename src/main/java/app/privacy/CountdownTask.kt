/*
 * Timer task that, on every run, posts one CountdownTickRunnable to the activity's UI thread,
 * because the tick changes views. It passes itself and the timer so that the tick can cancel both.
 */
package app.privacy

import com.ralterix.hidden.databinding.DialogLogoutBinding
import com.ralterix.hidden.ui.PersonalInformationActivity
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class CountdownTask(
    private val activity: PersonalInformationActivity,
    private val counter: Ref.IntRef,
    private val binding: DialogLogoutBinding,
    private val timer: Timer,
) : TimerTask() {
    override fun run() {
        val tickRunnable = CountdownTickRunnable(
            counter,
            binding,
            this,
            timer,
            "#FC791E"
        )
        activity.runOnUiThread(tickRunnable)
    }
}
