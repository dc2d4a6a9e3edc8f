/*
 * Forwards a click to target with performClick, so every close reason closes the dialog in the
 * same way.
 */
package app.ui.common

import android.view.View

/** A close reason (index) was picked: it closes the dialog the way the target (its close entry) does. */
class ActionClick(private val target: View, private val index: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        target.performClick()
    }
}
