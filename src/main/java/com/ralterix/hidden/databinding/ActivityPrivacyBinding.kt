/*
 * Binds the privacy screen, whose root is a FrameLayout: a back image, three tab texts and a
 * ViewPager2, an add text, and a FrameLayout add layer with a media text.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.whcy.hiddensoftwareassistant.R

/** View binding of activity_privacy. */
class ActivityPrivacyBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val mustBackAny: ImageView,
    @JvmField val mustTabSpaceTv: TextView,
    @JvmField val mustTabPhotoTv: TextView,
    @JvmField val mustTabVideoTv: TextView,
    @JvmField val mustViewPager: ViewPager2,
    @JvmField val mustAddAny: TextView,
    @JvmField val mustAddLayerAny: FrameLayout,
    @JvmField val mustAddMediaAny: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPrivacyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPrivacyBinding {
            // Detached inflation followed by an explicit addView keeps both paths on the same
            // bind; with attachToParent true but no parent, the view is simply returned
            // unattached.
            val root = inflater.inflate(R.layout.activity_privacy, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Unlike the LinearLayout bindings, this cast expects a FrameLayout root. The lookups must
         * stay in constructor order because several share the TextView type and would still
         * compile if swapped.
         */
        @JvmStatic
        fun bind(view: View): ActivityPrivacyBinding = ActivityPrivacyBinding(
            view as FrameLayout,
            view.findViewById(R.id.must_back_any),
            view.findViewById(R.id.must_tab_space_tv),
            view.findViewById(R.id.must_tab_photo_tv),
            view.findViewById(R.id.must_tab_video_tv),
            view.findViewById(R.id.must_view_pager),
            view.findViewById(R.id.must_add_any),
            view.findViewById(R.id.must_add_layer_any),
            view.findViewById(R.id.must_add_media_any),
        )
    }
}
