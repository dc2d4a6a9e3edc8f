/*
 * Binds the switch settings screen: a back text and three rows, each a LinearLayout paired with
 * its Switch, under a LinearLayout root.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of activity_switch. */
class ActivitySwitchBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBackAny: TextView,
    @JvmField val mainSwitchRow: LinearLayout,
    @JvmField val mainSwitch: Switch,
    @JvmField val secondSwitchRow: LinearLayout,
    @JvmField val secondSwitch: Switch,
    @JvmField val extraSwitchRow: LinearLayout,
    @JvmField val extraSwitch: Switch,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The single-argument form inflates with no parent, so the root's layout_ attributes are
         * not turned into layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySwitchBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySwitchBinding {
            // The inflater never attaches; when asked, the root is added to a non-null parent
            // afterwards, and a null parent is skipped without error.
            val root = inflater.inflate(R.layout.activity_switch, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Row and switch lookups alternate to match the constructor parameters; the root must be a
         * LinearLayout for the cast to succeed.
         */
        @JvmStatic
        fun bind(view: View): ActivitySwitchBinding = ActivitySwitchBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_back_any),
            view.findViewById(R.id.main_switch_row),
            view.findViewById(R.id.main_switch),
            view.findViewById(R.id.second_switch_row),
            view.findViewById(R.id.second_switch),
            view.findViewById(R.id.extra_switch_row),
            view.findViewById(R.id.extra_switch),
        )
    }
}
