/*
 * Binds the password-update screen: a LinearLayout root with a back TextView and a title TextView.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of activity_updata_password. */
class ActivityUpdataPasswordBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBackAny: TextView,
    @JvmField val tvTitle: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityUpdataPasswordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityUpdataPasswordBinding {
            // Inflates without attaching, so parent only informs the layout params; the next line
            // attaches when asked and a parent is given.
            val root = inflater.inflate(R.layout.activity_updata_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both lookups give TextViews, so their order has to be matched to the constructor by
         * hand; the root cast needs a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): ActivityUpdataPasswordBinding = ActivityUpdataPasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_back_any),
            view.findViewById(R.id.tv_title),
        )
    }
}
