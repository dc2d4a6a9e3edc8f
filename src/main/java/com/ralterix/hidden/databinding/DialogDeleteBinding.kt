/*
 * Binds the delete dialog: agree and disagree TextViews under a LinearLayout root, the same shape
 * as the delete-confirm binding but for a different layout.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_delete. */
class DialogDeleteBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustAgreeAny: TextView,
    @JvmField val mustDisagreeAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogDeleteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogDeleteBinding {
            // parent only supplies layout params here; the conditional addView does any attaching.
            val root = inflater.inflate(R.layout.dialog_delete, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Agree and disagree share a type, so only the argument order keeps each one on its own
         * field.
         */
        @JvmStatic
        fun bind(view: View): DialogDeleteBinding = DialogDeleteBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_agree_any),
            view.findViewById(R.id.must_disagree_any),
        )
    }
}
