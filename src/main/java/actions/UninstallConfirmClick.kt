/*
 * Removes a saved app in two steps: the database delete runs on IO, then the adapter removal runs
 * back in the fragment's lifecycle scope.
 */
package actions

import androidx.lifecycle.lifecycleScope
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.ui.main.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The delete dialog's agree: removes the app at position from the database and from the grid. */
class UninstallConfirmClick(private val fragment: MainFragment, private val position: Int) : () -> Unit {

    override fun invoke() {
        // The item is read before launching, so both steps act on that item even if positions
        // shift meanwhile.
        val item = fragment.appAdapter.data[position]
        fragment.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                AppDatabaseHolder.instance!!.appDao().delete(item.appInfo)
            }
            fragment.appAdapter.remove(item)
        }
    }
}
