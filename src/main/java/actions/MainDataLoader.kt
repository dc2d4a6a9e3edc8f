/*
 * Builds the grid list on the IO dispatcher, then hands it to the fragment's adapter once
 * withContext returns. The add entry always sits at index 0, so saved apps start at index 1.
 */
package actions

import androidx.core.content.ContextCompat
import app.privacy.AppIconLoader
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.model.AppItem
import com.ralterix.hidden.ui.main.MainFragment
import com.whcy.hiddensoftwareassistant.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the main grid: the add entry first, then the saved apps in the order they were added,
 * each with its icon.
 */
class MainDataLoader(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        val items = withContext(Dispatchers.IO) {
            val addEntry = AppInfo(appName = "添加应用")
            addEntry.icon = ContextCompat.getDrawable(context, R.drawable.ic_main_add)
            val list = arrayListOf(AppItem(addEntry))
            // AppDatabaseHolder.instance must already be set, or the !! throws.
            for (app in AppDatabaseHolder.instance!!.appDao().getAll()) {
                // An uninstalled package gets the system default icon, so no saved row is dropped.
                app.icon = AppIconLoader.loadIcon(context, app.packageName)
                list.add(AppItem(app))
            }
            list
        }
        fragment.appAdapter.setList(items)
    }
}
