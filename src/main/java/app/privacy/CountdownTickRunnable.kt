/*
 * Performs one countdown step on the UI thread. It decrements the shared counter and shows the new
 * value in the button label. At zero it recolours the button with selectColor, enables it, sets
 * the plain label and cancels the task and the timer.
 */
package app.privacy

import android.graphics.Color
import com.ralterix.hidden.databinding.DialogLogoutBinding
import java.util.Timer
import kotlin.jvm.internal.Ref

class CountdownTickRunnable(
    private val num: Ref.IntRef,
    private val binding: DialogLogoutBinding,
    private val task: CountdownTask,
    private val dialogTimer: Timer,
    private val selectColor: String
) : Runnable {
    override fun run() {
        // The IntRef is shared by all ticks, so each run starts from the previous value. Starting
        // at 3, the labels read 2, then 1, then 0, and the 0 label is replaced straight away.
        num.element--
        val str = "注销" + "（" + num.element + "）"
        binding.mustAgreeAny.text = str
        if (num.element == 0) {
            val mainBtnShape = binding.mustAgreeAny.shapeBuilder
            mainBtnShape?.let {
                it.setShapeSolidColor(Color.parseColor(selectColor))
                mainBtnShape.into(binding.mustAgreeAny)
            }
            binding.mustAgreeAny.isEnabled = true
            binding.mustAgreeAny.text = "注销"
            // Cancelling both stops further ticks. Only a counter that lands exactly on zero
            // reaches this point.
            task.cancel()
            dialogTimer.cancel()
        }
    }
}
