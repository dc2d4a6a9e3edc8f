/*
 * One click handler class for the help screen's buttons; mode fixes its behavior at construction
 * and acts on HelpActivity's view pager.
 */
package app.help

import android.view.View
import com.ralterix.hidden.ui.help.HelpActivity

class HelpClickListener(val activity: HelpActivity,
                        val mode: Int)
    : (View) -> Unit {

    override fun invoke(view: View){
        // Mode 0 closes the screen. Mode 1 shows page 0 and any other mode shows page 1, with no
        // animation and no change if already there.
        when (mode) {
            0 -> {
                // finish closes the whole HelpActivity, not just the current page.
                activity.finish()
            }
            1 -> {
                if (activity.mDataBinding.viewPager.currentItem != 0) {
                    activity.mDataBinding.viewPager.setCurrentItem(0, false)
                }
            }
            else -> {
                // Any mode besides 0 and 1, including negative ones, lands on page 1.
                if (activity.mDataBinding.viewPager.currentItem != 1) {
                    activity.mDataBinding.viewPager.setCurrentItem(1, false)
                }
            }
        }
    }
}
