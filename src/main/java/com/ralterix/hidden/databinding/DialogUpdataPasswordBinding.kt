/*
 * Gives typed fields for the dialog_updata_password layout: a LinearLayout root and three
 * TextViews. inflate produces the view tree, and bind maps ids to constructor arguments. The two
 * can be used separately when the view already exists.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_updata_password. */
class DialogUpdataPasswordBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustContentTv: TextView,
    @JvmField val mustAgreeAny: TextView,
    @JvmField val mustDisagreeAny: TextView,
) : ViewBinding {

    /**
     * The root is kept private and can only be reached through this override.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogUpdataPasswordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogUpdataPasswordBinding {
            val root = inflater.inflate(R.layout.dialog_updata_password, parent, false)
            // Adding to the parent happens after inflation, so the root already has its
            // parent-derived layout params when addView sees it.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogUpdataPasswordBinding = DialogUpdataPasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_content_tv),
            view.findViewById(R.id.must_agree_any),
            view.findViewById(R.id.must_disagree_any),
        )
    }
}
