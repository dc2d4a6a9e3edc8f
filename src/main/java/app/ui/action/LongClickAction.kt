/*
 * Implements a two-step delete for WhideMainFragment's grid: an instance of kind 1 shows a dialog
 * that carries a new instance of kind 0, and the dialog runs that instance on confirm.
 */
package app.ui.action

import androidx.lifecycle.lifecycleScope
import app.privacy.DialogFactory
import com.ralterix.hidden.ui.main.WhideMainFragment
import com.ralterix.hidden.ui.main.deleteSavedApp
import kotlinx.coroutines.launch

/**
 * WhideMainFragment's long-press menu: kind 1 (its delete entry) asks for confirmation, kind 0 (the
 * confirmation) deletes the app at position and reloads the grid.
 */
class LongClickAction(
    private val fragment: WhideMainFragment,
    private val position: Int,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // The item is looked up at confirm time, so position must still index the
                // adapter's data.
                val appItem = fragment.adapter.data[position]
                fragment.lifecycleScope.launch {
                    deleteSavedApp(appItem)
                    // The grid is rebuilt only after the delete returns.
                    initWhideMain(fragment)
                }
            }
            else -> DialogFactory.showDeleteDialog(fragment.requireActivity(), LongClickAction(fragment, position, 0))
        }
    }
}
