/*
 * Exposes the views of fragment_my, whose root is a ScrollView, through twenty-three public
 * fields: two LinearLayouts, two ImageViews, seventeen TextViews, a plain View and a FrameLayout.
 * The companion inflates the layout, optionally attaches it, and resolves every field in bind. A
 * ScrollView holds a single direct child, but the lookups go by id, so they reach views at any
 * depth.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of fragment_my. */
class FragmentMyBinding private constructor(
    private val rootView: ScrollView,
    @JvmField val ivSetting: ImageView,
    @JvmField val mustLoginAny: LinearLayout,
    @JvmField val mustHeadIv: ImageView,
    @JvmField val mustNameTv: TextView,
    @JvmField val llNoLogin: TextView,
    @JvmField val mustVipTipTv: TextView,
    @JvmField val mustVipAny: TextView,
    @JvmField val mustHelpAny: TextView,
    @JvmField val mustHelpAnyLine: View,
    @JvmField val mustContactAny: TextView,
    @JvmField val mustFeedbackAny: TextView,
    @JvmField val llJztz: TextView,
    @JvmField val llFwbh: TextView,
    @JvmField val llZqyc: TextView,
    @JvmField val mustCheckAny: TextView,
    @JvmField val mustClearAny: LinearLayout,
    @JvmField val mustClearTv: TextView,
    @JvmField val mustPolicyAny: TextView,
    @JvmField val mustProtocolAny: TextView,
    @JvmField val mustAboutAny: TextView,
    @JvmField val mustExitAny: TextView,
    @JvmField val mustLogoutAny: TextView,
    @JvmField val mustAdFl: FrameLayout,
) : ViewBinding {

    /**
     * Returns the ScrollView, the layout's actual root type, so callers can scroll it without
     * casting.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMyBinding {
            // Inflating without attachment returns the ScrollView itself, which the cast in bind
            // requires. With attachment, the inflater would return the parent instead.
            val root = inflater.inflate(R.layout.fragment_my, parent, false)
            // Skipped when parent is null, even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Twenty-three positional lookups, seventeen of them TextViews. Since findViewById takes
         * its type from the parameter, the order here must mirror the constructor exactly, or
         * fields silently receive the wrong views.
         */
        @JvmStatic
        fun bind(view: View): FragmentMyBinding = FragmentMyBinding(
            view as ScrollView,
            view.findViewById(R.id.iv_setting),
            view.findViewById(R.id.must_login_any),
            view.findViewById(R.id.must_head_iv),
            view.findViewById(R.id.must_name_tv),
            view.findViewById(R.id.ll_no_login),
            view.findViewById(R.id.must_vip_tip_tv),
            view.findViewById(R.id.must_vip_any),
            view.findViewById(R.id.must_help_any),
            view.findViewById(R.id.must_help_any_line),
            view.findViewById(R.id.must_contact_any),
            view.findViewById(R.id.must_feedback_any),
            view.findViewById(R.id.ll_jztz),
            view.findViewById(R.id.ll_fwbh),
            view.findViewById(R.id.ll_zqyc),
            view.findViewById(R.id.must_check_any),
            view.findViewById(R.id.must_clear_any),
            view.findViewById(R.id.must_clear_tv),
            view.findViewById(R.id.must_policy_any),
            view.findViewById(R.id.must_protocol_any),
            view.findViewById(R.id.must_about_any),
            view.findViewById(R.id.must_exit_any),
            view.findViewById(R.id.must_logout_any),
            view.findViewById(R.id.must_ad_fl),
        )
    }
}
