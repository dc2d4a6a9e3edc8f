/*
 * Dismisses first, then calls back with the view's context cast to Activity; a context that is not
 * an Activity throws ClassCastException.
 */
package app.privacy

import android.app.Activity
import android.app.Dialog
import android.view.View

/** Closes the dialog and hands the activity its buttons belong to to the callback. */
class ConfirmClick(
    private val callback: (Activity) -> Unit,
    private val dialog: Dialog,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
        callback(view.context as Activity)
    }
}
