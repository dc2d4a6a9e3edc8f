/*
 * Shorthand visibility setters plus a click helper. GONE removes the view from layout, while
 * INVISIBLE keeps its space.
 */
package extensions

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Runs [action] with the clicked view on every click; its result is not used. */
fun View.click(action: (View) -> Any?) {
    setOnClickListener { action(it) }
}
