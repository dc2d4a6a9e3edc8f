/*
 * Dismisses the held dialog on click; kind does not change the behavior.
 */
package app.privacy

import android.app.Dialog
import android.view.View

/** Closes the dialog. */
class DismissClick(private val dialog: Dialog, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
