/*
 * Gives typed access to the dialog_long_click_menu layout: a LinearLayout root holding two
 * TextViews. Every inflate path ends in bind, which casts the root and looks up each child by id.
 * The constructor is private, so instances only come from the companion factories.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_long_click_menu. */
class DialogLongClickMenuBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustCancleAny: TextView,
    @JvmField val mustDeleteAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogLongClickMenuBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogLongClickMenuBinding {
            // The parent is passed, but with false, so the root gets the parent's layout params
            // without being attached. bind then runs on a detached root, and attaching, if asked
            // for, happens on the next line.
            val root = inflater.inflate(R.layout.dialog_long_click_menu, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DialogLongClickMenuBinding = DialogLongClickMenuBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_cancle_any),
            view.findViewById(R.id.must_delete_any),
        )
    }
}
