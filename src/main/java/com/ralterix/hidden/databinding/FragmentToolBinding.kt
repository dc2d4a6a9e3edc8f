/*
 * Binds fragment_tool: a LinearLayout root with four TextViews, a plain View and a FrameLayout.
 * Each inflate overload ends in bind. bind casts the root and resolves all six children by id.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of fragment_tool. */
class FragmentToolBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ivToolPasswordSet: TextView,
    @JvmField val ivToolChangeIcon: TextView,
    @JvmField val viewToolChangeIcon003: View,
    @JvmField val ivToolHideAlbum: TextView,
    @JvmField val ivToolHideVideo: TextView,
    @JvmField val mustAdFl: FrameLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentToolBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentToolBinding {
            // Not attaching here keeps the return value of inflate the layout root.
            val root = inflater.inflate(R.layout.fragment_tool, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * view_tool_change_icon_003 is kept as a plain View, so without a cast callers can use
         * only View members on it. The four TextView lookups are interchangeable to the compiler,
         * so their order must follow the constructor.
         */
        @JvmStatic
        fun bind(view: View): FragmentToolBinding = FragmentToolBinding(
            view as LinearLayout,
            view.findViewById(R.id.iv_tool_password_set),
            view.findViewById(R.id.iv_tool_change_icon),
            view.findViewById(R.id.view_tool_change_icon_003),
            view.findViewById(R.id.iv_tool_hide_album),
            view.findViewById(R.id.iv_tool_hide_video),
            view.findViewById(R.id.must_ad_fl),
        )
    }
}
