/*
 * Inserts one app into the database, then updates the adapters on the main thread.
 */
package app.ui.appmanage

import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.ui.adapter.AddApplicationAdapter
import com.ralterix.hidden.ui.adapter.AddApplicationChildAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveAppsWorker(
    val app: AppInfo,
    val adapter: AddApplicationAdapter,
    val childAdapter: AddApplicationChildAdapter,
) {

    suspend fun run() {
        // AppDatabaseHolder.instance must be non-null, or the !! throws before anything is
        // inserted.
        AppDatabaseHolder.instance!!.appDao().insert(app)
        withContext(Dispatchers.Main) {
            // updateAppList runs only after the insert has returned.
            updateAppList(app, adapter, childAdapter)
        }
    }
}
