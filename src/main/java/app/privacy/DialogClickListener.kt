/*
 * Click handler for a dialog button that runs the callback and dismisses the dialog. Kinds 6, 7
 * and 8 run the callback first, and every other kind dismisses first.
 */
package app.privacy

import android.view.View
import android.app.Dialog

class DialogClickListener(
    private val dialog: Dialog,
    private val callback: () -> Any?,
    private val kind: Int
) :
    (View) -> Unit {
    constructor(callback: () -> Any?, dialog: Dialog, kind: Int) : this(dialog, callback, kind)

    override fun invoke(it: View) {
        when (kind) {
            6, 7, 8 -> {
                callback.invoke()
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
                callback.invoke()
            }
        }
    }
}
