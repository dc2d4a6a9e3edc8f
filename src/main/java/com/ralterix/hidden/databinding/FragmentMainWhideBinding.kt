/*
 * Binds fragment_main_whide: a LinearLayout root with four TextViews, a FrameLayout and a
 * RecyclerView. The companion's inflate creates the tree and always hands it to bind. bind on its
 * own serves a view that was inflated elsewhere.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of fragment_main_whide. */
class FragmentMainWhideBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val btnIcon: TextView,
    @JvmField val btnPassword: TextView,
    @JvmField val btnTip: TextView,
    @JvmField val btnTip2: TextView,
    @JvmField val mustAdFl: FrameLayout,
    @JvmField val mustRecyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainWhideBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainWhideBinding {
            // The layout is inflated with attachToRoot false even when attachToParent is true.
            // That way inflate always returns the layout's own root rather than the parent, which
            // the LinearLayout cast in bind needs.
            val root = inflater.inflate(R.layout.fragment_main_whide, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentMainWhideBinding = FragmentMainWhideBinding(
            view as LinearLayout,
            view.findViewById(R.id.btn_icon),
            view.findViewById(R.id.btn_password),
            view.findViewById(R.id.btn_tip),
            view.findViewById(R.id.btn_tip2),
            view.findViewById(R.id.must_ad_fl),
            view.findViewById(R.id.must_recycler_view),
        )
    }
}
