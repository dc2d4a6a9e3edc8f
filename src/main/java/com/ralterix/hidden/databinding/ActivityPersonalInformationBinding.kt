/*
 * Binds the personal-information screen: a root LinearLayout and five TextViews for back, name,
 * ID, exit and logout; the user-info collector writes the name and ID into it.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of activity_personal_information. */
class ActivityPersonalInformationBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBackAny: TextView,
    @JvmField val mustNameTv: TextView,
    @JvmField val mustIdTv: TextView,
    @JvmField val mustExitAny: TextView,
    @JvmField val mustLogoutAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPersonalInformationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPersonalInformationBinding {
            // Inflates detached, so parent only shapes the layout params; attaching happens on the
            // next line when asked, and the safe call skips a null parent.
            val root = inflater.inflate(R.layout.activity_personal_information, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind does no inflating, so it works on any already-inflated view of this layout whose
         * root is a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): ActivityPersonalInformationBinding = ActivityPersonalInformationBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_back_any),
            view.findViewById(R.id.must_name_tv),
            view.findViewById(R.id.must_id_tv),
            view.findViewById(R.id.must_exit_any),
            view.findViewById(R.id.must_logout_any),
        )
    }
}
