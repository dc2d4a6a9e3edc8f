/*
 * Binds the fragment_ct_video layout, which has the same shape as the fragment_ct_photo binding
 * apart from its first TextView. It holds a LinearLayout root, a RecyclerView, a second
 * LinearLayout and five TextViews. The flow is inflate, then an optional attach, then bind.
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

/** View binding of fragment_ct_video. */
class FragmentCtVideoBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvAddVideo: TextView,
    @JvmField val mustRecyclerView: RecyclerView,
    @JvmField val mustBottomAny: LinearLayout,
    @JvmField val mustSelectAllAny: TextView,
    @JvmField val mustCancelAny: TextView,
    @JvmField val mustExportAny: TextView,
    @JvmField val mustDeleteAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentCtVideoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCtVideoBinding {
            // Inflating against the parent without attaching keeps the layout params right and
            // leaves attachment to the next line.
            val root = inflater.inflate(R.layout.fragment_ct_video, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The five TextView lookups are positional. Exchanging two of them binds the wrong views,
         * with no error at compile time or run time.
         */
        @JvmStatic
        fun bind(view: View): FragmentCtVideoBinding = FragmentCtVideoBinding(
            view as LinearLayout,
            view.findViewById(R.id.tv_add_video),
            view.findViewById(R.id.must_recycler_view),
            view.findViewById(R.id.must_bottom_any),
            view.findViewById(R.id.must_select_all_any),
            view.findViewById(R.id.must_cancel_any),
            view.findViewById(R.id.must_export_any),
            view.findViewById(R.id.must_delete_any),
        )
    }
}
