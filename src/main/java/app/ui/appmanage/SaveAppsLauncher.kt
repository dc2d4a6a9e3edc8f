/*
 * Moves SaveAppsWorker onto the IO dispatcher. The worker's database insert then runs off the main
 * thread, and it returns to Main only for the list update.
 */
package app.ui.appmanage

import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.adapter.AddApplicationAdapter
import com.ralterix.hidden.ui.adapter.AddApplicationChildAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveAppsLauncher(
    val app: AppInfo,
    val adapter: AddApplicationAdapter,
    val childAdapter: AddApplicationChildAdapter,
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            SaveAppsWorker(app, adapter, childAdapter).run()
        }
    }
}
