/*
 * Binds fragment_password: a LinearLayout root, an EditText, a TextView and eight views kept as
 * plain View, in two groups of four numbered 1 to 4. inflate always finishes in bind. bind
 * performs one id lookup per field and stores the results in final fields.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of fragment_password. */
class FragmentPasswordBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val passwordInput: EditText,
    @JvmField val passwordHint: TextView,
    @JvmField val mustInputStroke1Any: View,
    @JvmField val mustInputStroke2Any: View,
    @JvmField val mustInputStroke3Any: View,
    @JvmField val mustInputStroke4Any: View,
    @JvmField val mustInputPoint1Any: View,
    @JvmField val mustInputPoint2Any: View,
    @JvmField val mustInputPoint3Any: View,
    @JvmField val mustInputPoint4Any: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPasswordBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPasswordBinding {
            // attachToRoot is false, so the inflater returns the layout root, which bind casts to
            // LinearLayout.
            val root = inflater.inflate(R.layout.fragment_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The eight plain View parameters share one type, so the compiler checks nothing about
         * their order. Putting a stroke id in a point slot, or 2 before 1, binds the wrong view
         * with no error at all.
         */
        @JvmStatic
        fun bind(view: View): FragmentPasswordBinding = FragmentPasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.password_input),
            view.findViewById(R.id.password_hint),
            view.findViewById(R.id.must_input_stroke1_any),
            view.findViewById(R.id.must_input_stroke2_any),
            view.findViewById(R.id.must_input_stroke3_any),
            view.findViewById(R.id.must_input_stroke4_any),
            view.findViewById(R.id.must_input_point1_any),
            view.findViewById(R.id.must_input_point2_any),
            view.findViewById(R.id.must_input_point3_any),
            view.findViewById(R.id.must_input_point4_any),
        )
    }
}
