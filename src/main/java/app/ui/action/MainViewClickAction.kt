/*
 * Handles clicks on the main screen's fixed views. Each view gets its own instance, whose kind
 * chooses the action, and kind 1 undoes the edit mode that MainClickListener's long press turns
 * on.
 */
package app.ui.action

import android.view.View
import com.ralterix.hidden.ui.TutorialIssueActivity
import com.ralterix.hidden.ui.main.MainFragment
import com.ralterix.hidden.ui.password.IconActivity
import com.ralterix.hidden.ui.password.PasswordActivity
import com.whcy.hiddensoftwareassistant.R
import extensions.gone

/**
 * The main screen's entries: 1 leaves the grid's edit mode, 2 opens help, 3 the password
 * settings and 4 (or any other kind) the icon choice.
 */
class MainViewClickAction(private val fragment: MainFragment, private val kind: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            1 -> {
                // Clearing editMode and redrawing every cell hides the delete buttons, and the
                // deselect view is hidden to match.
                fragment.appAdapter.editMode = false
                fragment.appAdapter.notifyDataSetChanged()
                fragment.requireView().findViewById<View>(R.id.tv_main_deselect).gone()
            }
            2 -> TutorialIssueActivity.start(fragment.requireContext())
            3 -> PasswordActivity.start(fragment.requireActivity(), true)
            else -> IconActivity.start(fragment.requireActivity(), true)
        }
    }
}
