/*
 * Holds fragment_video_backup's views: a LinearLayout root, a RecyclerView, a second LinearLayout
 * and five TextViews. It mirrors the picture backup binding but has no action_button lookup. Both
 * inflate overloads converge on bind, and bind also accepts a root that is already inflated.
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

/** View binding of fragment_video_backup. */
class FragmentVideoBackupBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustImportAny: TextView,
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
        fun inflate(inflater: LayoutInflater): FragmentVideoBackupBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVideoBackupBinding {
            // Inflating with the parent but without attaching lets the parent supply layout params
            // while the method still receives the layout's own root.
            val root = inflater.inflate(R.layout.fragment_video_backup, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * All five TextView lookups take their type from their parameters, so only the argument
         * order ties each id to its field.
         */
        @JvmStatic
        fun bind(view: View): FragmentVideoBackupBinding = FragmentVideoBackupBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_import_any),
            view.findViewById(R.id.must_recycler_view),
            view.findViewById(R.id.must_bottom_any),
            view.findViewById(R.id.must_select_all_any),
            view.findViewById(R.id.must_cancel_any),
            view.findViewById(R.id.must_export_any),
            view.findViewById(R.id.must_delete_any),
        )
    }
}
