/*
 * Reads the stored apps, then builds the add-app list on the main thread.
 */
package app.ui.appmanage

import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.model.HotApplicationBean
import com.ralterix.hidden.ui.adapter.AddApplicationAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

class LoadAppListCoroutine(
    val adapter: AddApplicationAdapter,
    val hotApp: HotApplicationBean,
    val list: ArrayList<Any>,
) {

    suspend fun run() {
        // AppDatabaseHolder.instance must already be set, or the !! throws. Every stored row adds
        // its package name to adapter.addedPackages.
        for (item in AppDatabaseHolder.instance!!.appDao().getAll()) {
            adapter.addedPackages.add(item.packageName)
        }
        withContext(Dispatchers.Main) {
            // fillAppList runs only after all stored package names have been collected.
            fillAppList(adapter, hotApp, list)
        }
    }
}
