/*
 * Exposes the fragment_ct_space layout: a LinearLayout root with a FrameLayout, a RecyclerView and
 * a TextView. Every inflate path ends in bind. bind performs the id lookups once and stores the
 * results in final fields.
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

/** View binding of fragment_ct_space. */
class FragmentCtSpaceBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustAdFl: FrameLayout,
    @JvmField val mustRecyclerView: RecyclerView,
    @JvmField val tvAddSpace: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentCtSpaceBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCtSpaceBinding {
            val root = inflater.inflate(R.layout.fragment_ct_space, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * findViewById infers its type from the parameter, so swapping two lookups still compiles.
         * The mismatch only shows up at run time, as a ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): FragmentCtSpaceBinding = FragmentCtSpaceBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_ad_fl),
            view.findViewById(R.id.must_recycler_view),
            view.findViewById(R.id.tv_add_space),
        )
    }
}
