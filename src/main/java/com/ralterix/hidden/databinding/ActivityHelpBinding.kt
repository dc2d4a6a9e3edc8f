/*
 * Binds the help screen: a root LinearLayout, a back view, title, tutorial and problem texts, and
 * a ViewPager2, each found once by id.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.whcy.hiddensoftwareassistant.R

/** View binding of activity_help. */
class ActivityHelpBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBackAny: View,
    @JvmField val mustTitleTv: TextView,
    @JvmField val mustTutorialTv: TextView,
    @JvmField val mustProblemTv: TextView,
    @JvmField val viewPager: ViewPager2,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With no parent, the inflater creates no layout params for the root, so its layout_
         * attributes are dropped until it is added somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityHelpBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityHelpBinding {
            // Passing parent with false resolves layout params without attaching; the attaching is
            // done explicitly afterwards.
            val root = inflater.inflate(R.layout.activity_help, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException if the layout's root is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): ActivityHelpBinding = ActivityHelpBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_back_any),
            view.findViewById(R.id.must_title_tv),
            view.findViewById(R.id.must_tutorial_tv),
            view.findViewById(R.id.must_problem_tv),
            view.findViewById(R.id.view_pager),
        )
    }
}
