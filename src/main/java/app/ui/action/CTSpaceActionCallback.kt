package app.ui.action

import androidx.lifecycle.lifecycleScope
import app.privacy.DialogFactory
import com.ralterix.hidden.ui.main.CTSpaceFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ralterix.hidden.model.AppItem
import com.ralterix.hidden.ui.main.deleteSavedApp

class CTSpaceActionCallback(
    private val fragment: CTSpaceFragment,
    private val position: Int,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() { perform() }

    fun perform() {
        when (kind) {
            0 -> {
                // Handle the item off the main thread
                val appItem = fragment.adapter.data[position]
                val lifecycleScope = fragment.lifecycleScope
                val scope = lifecycleScope
                // Launched in the fragment's lifecycleScope, so it is cancelled when the
                // fragment's lifecycle is destroyed.
                scope.launch {
                    withContext(Dispatchers.IO) {
                        deleteAppSuspend(appItem, fragment)
                    }
                }
            }
            else -> {
                // Show the dialog first; it runs kind 0 for the same item
                DialogFactory.showDeleteDialog(
                    fragment.requireActivity(),
                    CTSpaceActionCallback(fragment, position, 0),
                )
            }
        }
    }
}

/** Kind 0's work, run on IO after the delete dialog's confirm: removes the app, then reloads the grid. */
suspend fun deleteAppSuspend(appItem: AppItem, fragment: CTSpaceFragment) {
    deleteSavedApp(appItem)
    withContext(Dispatchers.Main) { fragment.loadApps() }
}
