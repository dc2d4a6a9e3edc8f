/*
 * Handles results in UpdataPasswordActivity, chosen by kind. Kind 0 gets a Boolean and, in update
 * mode, changes the title when it is true. Kind 1 gets the entered password. In update mode it
 * saves it and shows the update dialog; otherwise it asks for confirmation before removing the
 * password. Any other kind closes the activity.
 */
package app.password.callbacks

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.dialog.AppDialog
import app.privacy.DialogClickListener
import app.privacy.DialogFactory
import app.privacy.EntryPasswordManager
import app.ui.common.AdViewCallback
import com.allen.library.shape.ShapeTextView
import com.ralterix.hidden.ui.password.UpdataPasswordActivity
import com.whcy.hiddensoftwareassistant.R
import extensions.click

class UpdatePasswordCallback(private val activity: UpdataPasswordActivity, private val kind: Int): (Any?) -> Unit {

    override fun invoke(any: Any?): Unit = when (kind) {
        0 -> run {
            // Because && short-circuits, the Boolean cast runs only in update mode; there a null
            // or non-Boolean value throws.
            if (activity.isUpdate && any as Boolean == true) {
                activity.mDataBinding.tvTitle.text = "新密码设置"
            }
        }
        1 -> run {
            val it = any as String
            if (activity.isUpdate) {
                EntryPasswordManager.saveEntryPassword(it)
                DialogFactory.showUpdatePasswordDialog(activity, it, AdViewCallback(10, activity, it), UpdatePasswordAction(activity, 0))
            } else {
                val confirm = UpdatePasswordAction(activity, 1)
                val cancel = UpdatePasswordAction(activity, 2)
                val dialog = AppDialog(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_remove_password, null, false)
                // The same "missing view" error a generated binding would throw
                val agree = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.must_agree_any)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.must_agree_any))
                val disagree = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.must_disagree_any)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.must_disagree_any))
                // The root of dialog_remove_password must be a FrameLayout, or this cast throws
                // ClassCastException.
                dialog.setContentView(view as FrameLayout)
                agree.click(DialogClickListener(dialog, confirm, 16))
                disagree.click(DialogClickListener(dialog, cancel, 17))
                // Neither an outside touch nor the back key closes the dialog, so the user must
                // pick one of its two buttons.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                if (!activity.isFinishing) {
                    dialog.show()
                }
            }
        }
        else -> run {
            activity.finish()
        }
    }
}
