/*
 * A DialogFragment confirm prompt built on dialog_confirm with its title hidden. newInstance
 * stores the message and the confirm label in the arguments and the callback in a field, and
 * onCreateView reads them back when it builds the view.
 */
package com.ralterix.hidden.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.whcy.hiddensoftwareassistant.R
import extensions.click
import extensions.gone

/** Asks once more before a step that cannot be undone: the message, cancel, and confirm (runs onConfirm). */
class DoubleConfirmationDialog : DialogFragment() {

    /**
     * Held only in this instance and not in the arguments, so a dialog the framework recreates
     * from its arguments keeps this empty default.
     */
    private var onConfirm: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        view.findViewById<View>(R.id.must_title_tv).gone()
        // requireArguments throws unless the dialog was given arguments, as newInstance does.
        view.findViewById<TextView>(R.id.must_content_tv).text = requireArguments().getString("message")
        view.findViewById<TextView>(R.id.must_confirm_any).text = requireArguments().getString("confirm")
        view.findViewById<TextView>(R.id.must_cancel_any).text = "取消"
        view.findViewById<View>(R.id.must_cancel_any).click { dismiss() }
        view.findViewById<View>(R.id.must_confirm_any).click {
            dismiss()
            onConfirm()
        }
        return view
    }

    /**
     * Every instance is shown under the same tag, DoubleConfirmationDialog.
     */
    fun show(manager: FragmentManager) = show(manager, "DoubleConfirmationDialog")

    companion object {
        fun newInstance(message: String, confirmText: String, onConfirm: () -> Unit) =
            DoubleConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putString("message", message)
                    putString("confirm", confirmText)
                }
                this.onConfirm = onConfirm
            }
    }
}
