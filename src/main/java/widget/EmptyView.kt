/*
 * Placeholder view that inflates view_empty into itself at construction, so must_add_any and
 * must_hint_tv can be found immediately. setHint changes the text afterwards.
 */
package widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.whcy.hiddensoftwareassistant.R

/** The view lists show when they have no items: a hint and the add button must_add_any. */
class EmptyView(context: Context) : FrameLayout(context) {

    /** [style] picks no other look here: there is one. */
    constructor(context: Context, style: Int) : this(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true)
    }

    fun setHint(hint: CharSequence) {
        findViewById<TextView>(R.id.must_hint_tv).text = hint
    }
}
