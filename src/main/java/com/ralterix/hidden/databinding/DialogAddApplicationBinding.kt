/*
 * Binds the add-application dialog: a close text, an app icon, an app name and a confirm text
 * under a LinearLayout root.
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

/** View binding of dialog_add_application. */
class DialogAddApplicationBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustCloseAny: TextView,
    @JvmField val mustIconIv: ImageView,
    @JvmField val mustNameTv: TextView,
    @JvmField val mustConfirmAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogAddApplicationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogAddApplicationBinding {
            // Detached inflation: parent only shapes the layout params, and addView on the next
            // line attaches when asked and parent is non-null.
            val root = inflater.inflate(R.layout.dialog_add_application, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Casts the root to LinearLayout, then looks up each child once; the field order must
         * match the constructor.
         */
        @JvmStatic
        fun bind(view: View): DialogAddApplicationBinding = DialogAddApplicationBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_close_any),
            view.findViewById(R.id.must_icon_iv),
            view.findViewById(R.id.must_name_tv),
            view.findViewById(R.id.must_confirm_any),
        )
    }
}
