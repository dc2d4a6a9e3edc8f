/*
 * Wraps the dialog_privacy layout: a LinearLayout root with an ImageView and six TextViews,
 * exposed as public fields for both Java and Kotlin callers. inflate builds the view tree and
 * hands it to bind. bind fills the constructor by id lookups, and it can also be called on a view
 * inflated elsewhere.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of dialog_privacy. */
class DialogPrivacyBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBusinessTv: TextView,
    @JvmField val tvPrivacyContent1: TextView,
    @JvmField val tvPrivacyContent2: TextView,
    @JvmField val mustCheckIv: ImageView,
    @JvmField val mustPrivacyTv: TextView,
    @JvmField val mustAgreeAny: TextView,
    @JvmField val mustDisagreeTv: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPrivacyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPrivacyBinding {
            val root = inflater.inflate(R.layout.dialog_privacy, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are matched to constructor parameters by position, and findViewById takes its
         * type from the parameter. Swapping two TextView lookups still compiles and binds the
         * wrong views. A root that is not a LinearLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): DialogPrivacyBinding = DialogPrivacyBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_business_tv),
            view.findViewById(R.id.tv_privacy_content1),
            view.findViewById(R.id.tv_privacy_content2),
            view.findViewById(R.id.must_check_iv),
            view.findViewById(R.id.must_privacy_tv),
            view.findViewById(R.id.must_agree_any),
            view.findViewById(R.id.must_disagree_tv),
        )
    }
}
