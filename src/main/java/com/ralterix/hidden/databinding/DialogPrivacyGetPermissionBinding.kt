/*
 * Binds the dialog_privacy_get_permission layout, a LinearLayout root with three TextViews. The
 * companion's factories are the only way to build it. The one-argument inflate delegates with no
 * parent, the three-argument one inflates and optionally attaches, and both finish in bind.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_privacy_get_permission. */
class DialogPrivacyGetPermissionBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustCloseAny: TextView,
    @JvmField val mustDisagreeAny: TextView,
    @JvmField val mustConfirmAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPrivacyGetPermissionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPrivacyGetPermissionBinding {
            val root = inflater.inflate(R.layout.dialog_privacy_get_permission, parent, false)
            // With a null parent the safe call skips addView. In that case attachToParent has no
            // effect and the caller must place the root itself.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogPrivacyGetPermissionBinding = DialogPrivacyGetPermissionBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_close_any),
            view.findViewById(R.id.must_disagree_any),
            view.findViewById(R.id.must_confirm_any),
        )
    }
}
