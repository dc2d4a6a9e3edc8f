/*
 * Handles a click on an IconActivity view, chosen by kind. Kind 0 closes the activity; any other
 * kind checks whether an entry password exists. If one exists, it shows the set-icon dialog
 * through checkAccess. If not, it builds a dialog that cannot be cancelled: its agree button runs
 * IconActionCallback kind 2, which opens PasswordActivity, and its disagree button dismisses the
 * dialog.
 */
package app.password.callbacks

import app.dialog.AppDialog
import app.privacy.DialogClickListener
import app.privacy.DialogFactory
import app.privacy.DismissClick
import app.privacy.EntryPasswordManager
import com.allen.library.shape.ShapeTextView
import com.ralterix.hidden.ui.password.IconActivity
import com.whcy.hiddensoftwareassistant.R
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import extensions.click

class IconClickListener(private val activity: IconActivity, private val kind: Int): (View) -> Unit {

    override fun invoke(it: View): Unit = when (kind) {
        0 -> run {
            activity.finish()
        }
        else -> run {
            if (EntryPasswordManager.hasEntryPassword()) {
                if (activity.intent.getBooleanExtra("isFromSetPassword", false)){
                    checkAccess(activity)
                }else{
                    checkAccess(activity)
                }
            } else {
                val callback = IconActionCallback(activity, 2)
                val dialog = AppDialog(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_need_set_password, null, false)
                // The same "missing view" error a generated binding would throw
                val agree = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.must_agree_any)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.must_agree_any))
                val disagree = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.must_disagree_any)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.must_disagree_any))
                // The cast requires the root of dialog_need_set_password to be a FrameLayout; any
                // other root type throws ClassCastException.
                dialog.setContentView(view as FrameLayout)
                agree.click(DialogClickListener(dialog, callback, 12))
                disagree.click(DismissClick(dialog, 14))
                // Together these flags keep the dialog open until one of its two buttons is
                // tapped, because neither a back press nor a touch outside can cancel it.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                // Showing is skipped while the activity is finishing, since its window may already
                // be going away.
                if (!activity.isFinishing) {
                    dialog.show()
                }
            }
        }

    }

    companion object {
        /**
         * Passes IconActionCallback kind 3, which falls to that callback's default branch, so a
         * successful result shows the toast and then finishes the activity.
         */
        fun checkAccess(activity: IconActivity) {
            DialogFactory.showSetIconDialog(activity, IconActionCallback(activity, 3))
        }
    }
}
