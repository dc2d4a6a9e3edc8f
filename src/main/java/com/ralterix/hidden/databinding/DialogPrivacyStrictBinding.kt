/*
 * Binds the dialog_privacy_strict layout: a LinearLayout root with six TextViews. Control always
 * flows from inflate, to the optional attach, to bind, and bind also serves views inflated by
 * other means. The fields are final, so a binding always points at the tree it was built from.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_privacy_strict. */
class DialogPrivacyStrictBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBusinessTv: TextView,
    @JvmField val tvPrivacyContent1: TextView,
    @JvmField val tvPrivacyContent2: TextView,
    @JvmField val mustPrivacyTv: TextView,
    @JvmField val mustDisagreeAny: TextView,
    @JvmField val mustAgreeAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPrivacyStrictBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPrivacyStrictBinding {
            // The false flag keeps the inflater from attaching. With a non-null parent, the root
            // still gets layout params generated by that parent.
            val root = inflater.inflate(R.layout.dialog_privacy_strict, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Six TextView lookups feed six parameters of the same type, so their order must match the
         * constructor's.
         */
        @JvmStatic
        fun bind(view: View): DialogPrivacyStrictBinding = DialogPrivacyStrictBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_business_tv),
            view.findViewById(R.id.tv_privacy_content1),
            view.findViewById(R.id.tv_privacy_content2),
            view.findViewById(R.id.must_privacy_tv),
            view.findViewById(R.id.must_disagree_any),
            view.findViewById(R.id.must_agree_any),
        )
    }
}
