/*
 * Holds the dialog_set_icon layout's LinearLayout root, two TextViews and a RecyclerView. The
 * companion inflates the layout and funnels every path through bind. bind looks up each child by
 * id under the given root.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_set_icon. */
class DialogSetIconBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustCloseAny: TextView,
    @JvmField val mustConfirmAny: TextView,
    @JvmField val mustRecyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Convenience overload that uses no parent and never attaches.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogSetIconBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogSetIconBinding {
            val root = inflater.inflate(R.layout.dialog_set_icon, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind sets no adapter or layout manager on the RecyclerView. It only returns the
         * reference, so callers configure the list afterwards.
         */
        @JvmStatic
        fun bind(view: View): DialogSetIconBinding = DialogSetIconBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_close_any),
            view.findViewById(R.id.must_confirm_any),
            view.findViewById(R.id.must_recycler_view),
        )
    }
}
