/*
 * Passes the callback a dismiss lambda instead of closing the dialog itself; with a null callback
 * the click does nothing.
 */
package app.privacy

import android.view.View
import app.dialog.AppDialog

/**
 * The confirm button of a dialog: hands the callback the step that closes the dialog, so the
 * callback decides whether the dialog closes.
 */
class ConfirmAction(
    private val callback: ((() -> Unit) -> Unit)?,
    private val dialog: AppDialog,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        callback?.invoke { dialog.dismiss() }
    }
}
