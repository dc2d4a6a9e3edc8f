/*
 * Holds the fragment_main views: a ConstraintLayout root, a FrameLayout, a Banner, a plain View,
 * four TextViews, a CircleIndicator and a RecyclerView. Unlike the other bindings, its constructor
 * is public, so a caller can build it from views it found itself. The companion still offers
 * inflate and bind. The banner arrives with wildcard type arguments and is exposed again through a
 * field narrowed to Int items.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator

/** View binding of fragment_main (MainFragment builds it itself after checking every view). */
class FragmentMainBinding(
    private val rootView: ConstraintLayout,
    @JvmField val mustAdFl: FrameLayout,
    mustBanner: Banner<*, *>,
    @JvmField val mustChangeIcon003Any: View,
    @JvmField val mustChangeIconAny: TextView,
    @JvmField val mustCircleIndicator: CircleIndicator,
    @JvmField val mustHelpAny: TextView,
    @JvmField val mustPasswordSetAny: TextView,
    @JvmField val mustPrivacySpaceAny: TextView,
    @JvmField val mustRecyclerView: RecyclerView,
) : ViewBinding {

    /** The banner; MainFragment shows drawable resource ids in it. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val mustBanner = mustBanner as Banner<Int, BannerImageAdapter<Int>>

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBinding {
            // attachToRoot is false, so the inflater returns the ConstraintLayout itself rather
            // than the parent, which is what the cast in bind needs.
            val root = inflater.inflate(R.layout.fragment_main, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The Banner lookup satisfies the wildcard parameter. Because of erasure, the narrowing
         * cast on the field is unchecked, so it never fails here even if the banner's real item
         * type differs. Any mismatch would only surface where items are used.
         */
        @JvmStatic
        fun bind(view: View): FragmentMainBinding = FragmentMainBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.must_ad_fl),
            view.findViewById(R.id.must_banner),
            view.findViewById(R.id.must_change_icon_003_any),
            view.findViewById(R.id.must_change_icon_any),
            view.findViewById(R.id.must_circle_indicator),
            view.findViewById(R.id.must_help_any),
            view.findViewById(R.id.must_password_set_any),
            view.findViewById(R.id.must_privacy_space_any),
            view.findViewById(R.id.must_recycler_view),
        )
    }
}
