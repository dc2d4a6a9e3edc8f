/*
 * Acts as a one-argument function whose mode picks the work: modes 0 to 3 set grid divider spacing
 * on a DefaultDecoration, and mode 4 closes the dialog held by VipManager.
 */
package app.privacy

import app.divider.DividerStyle
import com.ralterix.hidden.extensions.DefaultDecoration

class DialogAction(private val mode: Int) : (Any?) -> Unit {

    companion object {
        /** Mode 3: divider of the icon grid */
        @JvmField
        val iconGridDivider = DialogAction(3)
        /** Mode 4: dismisses the VIP dialog on click */
        @JvmField
        val dismissAction = DialogAction(4)
    }

    fun applyDivider(decoration: DefaultDecoration) {
        val grid = DividerStyle.GRID

        // Spacing per mode: 0 gives 14, 1 gives 22, 2 gives 30, and every other mode falls through
        // to 19.
        when (mode) {
            0 -> {
                decoration.setDivider(14)
                decoration.orientation = grid
            }
            1 -> {
                decoration.setDivider(22)
                decoration.orientation = grid
            }
            2 -> {
                decoration.setDivider(30)
                decoration.orientation = grid
            }
            else -> {
                // mode 3 (iconGridDivider)
                decoration.setDivider(19)
                decoration.orientation = grid
            }
        }
    }

    override fun invoke(p1: Any?) {
        // For modes 0 to 3 the argument must be a DefaultDecoration, otherwise the cast throws.
        when (mode) {
            // Modes 0-3: apply the divider to the decoration
            0, 1, 2, 3 -> applyDivider(p1 as DefaultDecoration)

            // Mode 4: dismiss the VIP dialog
            4 -> {
                try {
                    // The reference is cleared after dismissing, so a later call finds null and
                    // does nothing. Any exception is only printed.
                    if (VipManager.dialog != null && VipManager.dialog!!.isShowing) {
                        VipManager.dialog?.dismiss()
                        VipManager.dialog = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The remaining modes receive a callback and leave it unused
            else -> {}
        }
    }
}
