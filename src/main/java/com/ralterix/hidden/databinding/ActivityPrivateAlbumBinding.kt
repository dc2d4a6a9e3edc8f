/*
 * Binds the private album screen: a back image, a select text, a RecyclerView, an import-now row,
 * a bottom LinearLayout, and export and delete texts, all under a LinearLayout root.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of activity_private_album. */
class ActivityPrivateAlbumBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBackAny: ImageView,
    @JvmField val tvSelect: TextView,
    @JvmField val mustRecyclerView: RecyclerView,
    @JvmField val llImportNow: LinearLayout,
    @JvmField val mustBottomAny: LinearLayout,
    @JvmField val mustExportAny: TextView,
    @JvmField val mustDeleteAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The one-argument form delegates with a null parent and no attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPrivateAlbumBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPrivateAlbumBinding {
            // attachToParent is never passed to the inflater, so parent only supplies layout
            // params here; the addView below does the attaching.
            val root = inflater.inflate(R.layout.activity_private_album, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Has the same shape as the private video binding, and the two differ only in the layout
         * they inflate; the root cast requires a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): ActivityPrivateAlbumBinding = ActivityPrivateAlbumBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_back_any),
            view.findViewById(R.id.tv_select),
            view.findViewById(R.id.must_recycler_view),
            view.findViewById(R.id.ll_import_now),
            view.findViewById(R.id.must_bottom_any),
            view.findViewById(R.id.must_export_any),
            view.findViewById(R.id.must_delete_any),
        )
    }
}
