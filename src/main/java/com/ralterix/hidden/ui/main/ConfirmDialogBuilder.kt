/*
 * Builds a two-button confirm dialog from dialog_confirm without showing it; the caller shows the
 * returned AppDialog.
 */
package com.ralterix.hidden.ui.main

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.AppDialog
import com.whcy.hiddensoftwareassistant.R
import extensions.click

/**
 * A confirm dialog (dialog_confirm): [title], [message], cancel and confirm buttons; confirm closes it
 * and runs [onConfirm]. [reverseButtons] puts confirm first.
 */
class ConfirmDialogBuilder(
    val activity: Activity,
    val title: String,
    val message: String,
    val confirmText: String,
    val cancelText: String,
    val cancelable: Boolean,
    val reverseButtons: Boolean,
    val onConfirm: () -> Unit,
) {
    fun builder(): AppDialog {
        val dialog = AppDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null)
        view.findViewById<TextView>(R.id.must_title_tv).text = title
        view.findViewById<TextView>(R.id.must_content_tv).text = message
        val confirm = view.findViewById<TextView>(R.id.must_confirm_any)
        val cancel = view.findViewById<TextView>(R.id.must_cancel_any)
        confirm.text = confirmText
        cancel.text = cancelText
        // Moving confirm to index 0 requires it to be a direct child of must_buttons_ll. It is
        // removed first because a view can have only one parent.
        if (reverseButtons) {
            val buttons = view.findViewById<LinearLayout>(R.id.must_buttons_ll)
            buttons.removeView(confirm)
            buttons.addView(confirm, 0)
        }
        confirm.click {
            // The dialog closes before onConfirm runs, so the callback can open another dialog
            // straight away.
            dialog.dismiss()
            onConfirm()
        }
        cancel.click { dialog.dismiss() }
        dialog.setContentView(view)
        // With cancelable false, back presses and outside taps leave the dialog open, and only the
        // two buttons close it.
        dialog.setCancelable(cancelable)
        return dialog
    }
}
