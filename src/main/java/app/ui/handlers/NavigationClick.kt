/*
 * A view click listener that ignores the clicked view and calls navigate with the activity it was
 * built with.
 */
package app.ui.handlers

import android.app.Activity
import android.view.View

/** Goes on to payment from the activity. */
class NavigationClick(
    private val kind: Int,
    private val activity: Activity,
    private val navigate: (Activity) -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        navigate(activity)
    }
}
