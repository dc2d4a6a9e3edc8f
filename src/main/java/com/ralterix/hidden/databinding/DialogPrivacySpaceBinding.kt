/*
 * Exposes the dialog_privacy_space layout's LinearLayout root and two TextViews. inflate creates
 * the tree, and bind resolves each child by id in constructor order. Callers then hold fields
 * instead of repeating lookups.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_privacy_space. */
class DialogPrivacySpaceBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustCloseAny: TextView,
    @JvmField val mustConfirmAny: TextView,
) : ViewBinding {

    /**
     * Returns the same LinearLayout that bind received, typed as LinearLayout so callers need no
     * cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPrivacySpaceBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPrivacySpaceBinding {
            val root = inflater.inflate(R.layout.dialog_privacy_space, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind runs after any addView, so the returned fields refer to the tree as attached.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogPrivacySpaceBinding = DialogPrivacySpaceBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_close_any),
            view.findViewById(R.id.must_confirm_any),
        )
    }
}
