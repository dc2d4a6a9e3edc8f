/*
 * Binds the set-password screen: a LinearLayout root with back and jump TextViews.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of activity_set_password. */
class ActivitySetPasswordBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBackAny: TextView,
    @JvmField val mustJumpAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySetPasswordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySetPasswordBinding {
            // Detached inflation lets parent shape the layout params; the conditional addView then
            // attaches only when asked and when a parent exists.
            val root = inflater.inflate(R.layout.activity_set_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both fields are TextViews, so swapping the two lookups would still compile; keep them in
         * constructor order.
         */
        @JvmStatic
        fun bind(view: View): ActivitySetPasswordBinding = ActivitySetPasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_back_any),
            view.findViewById(R.id.must_jump_any),
        )
    }
}
