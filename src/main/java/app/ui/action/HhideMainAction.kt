/*
 * Handles one list position in HhideMainFragment by kind: kind 0 launches an AppItemJob for that
 * adapter item in the fragment's lifecycleScope, and any other kind shows a delete dialog.
 */
package app.ui.action

import androidx.lifecycle.lifecycleScope
import app.privacy.DialogFactory
import com.ralterix.hidden.ui.main.HhideMainFragment
import kotlinx.coroutines.launch

class HhideMainAction(
    private val fragment: HhideMainFragment,
    private val position: Int,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // The position must still index appAdapter.data when this runs.
                val appItem = fragment.appAdapter.data[position]
                fragment.lifecycleScope.launch(block = AppItemJob(appItem, fragment))
            }
            else -> {
                val act = fragment.requireActivity()
                // The dialog gets a new kind-0 action with the same fragment and position, so
                // invoking it reaches the launch branch instead of reopening the dialog.
                DialogFactory.showDeleteDialog(act, HhideMainAction(fragment, position, 0))
            }
        }
    }
}
