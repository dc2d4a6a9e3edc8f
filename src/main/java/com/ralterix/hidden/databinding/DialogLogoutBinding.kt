/*
 * Binds the logout dialog: a LinearLayout root with disagree and agree buttons, both ShapeTextView
 * views.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.allen.library.shape.ShapeTextView
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_logout. */
class DialogLogoutBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustDisagreeAny: ShapeTextView,
    @JvmField val mustAgreeAny: ShapeTextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogLogoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogLogoutBinding {
            // Detached inflation with a manual addView, so a null parent with attachToParent true
            // returns an unattached view.
            val root = inflater.inflate(R.layout.dialog_logout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Here disagree comes before agree, unlike the other dialog bindings; the lookups follow
         * that order and must keep it.
         */
        @JvmStatic
        fun bind(view: View): DialogLogoutBinding = DialogLogoutBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_disagree_any),
            view.findViewById(R.id.must_agree_any),
        )
    }
}
