/*
 * Cancels both the task and its Timer when the dialog is dismissed, so no further ticks are
 * scheduled.
 */
package app.privacy

import android.content.DialogInterface
import java.util.Timer
import java.util.TimerTask

/** Stops the countdown when its dialog goes away. */
class CountdownDismissListener(private val task: TimerTask, private val timer: Timer) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        task.cancel()
        timer.cancel()
    }
}
