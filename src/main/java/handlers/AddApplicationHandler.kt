/*
 * Runs when adding an app is confirmed. onProceed is called first. Then, in the fragment's
 * lifecycleScope, the app is inserted on the IO dispatcher, and MainDataLoader reloads only after
 * the insert returns, back on the scope's own context.
 */
package handlers

import androidx.lifecycle.lifecycleScope
import actions.MainDataLoader
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.main.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The add dialog's confirm on the main screen: closes the dialog, saves the app and reloads the grid. */
class AddApplicationHandler(private val app: AppInfo, private val fragment: MainFragment) : (() -> Unit) -> Unit {

    override fun invoke(onProceed: () -> Unit) {
        onProceed()
        fragment.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The !! throws if AppDatabaseHolder.instance is null at this point.
                AppDatabaseHolder.instance!!.appDao().insert(app)
            }
            MainDataLoader(fragment).invoke(this)
        }
    }
}
