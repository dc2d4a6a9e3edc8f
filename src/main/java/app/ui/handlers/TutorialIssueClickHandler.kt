/*
 * Acts as the click callback for the tutorial screen: indexes 0 and 1 set selectedTab to that
 * index and then call updateTabs, and any other index closes the activity.
 */
package app.ui.handlers

import android.view.View
import com.ralterix.hidden.ui.TutorialIssueActivity

class TutorialIssueClickHandler(private val activity: TutorialIssueActivity, private val caseIndex: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (caseIndex) {
            0 -> { activity.selectedTab = 0
                activity.updateTabs() }
            1 -> { activity.selectedTab = 1
                activity.updateTabs() }
            else -> { activity.finish() }
        }
    }
}
