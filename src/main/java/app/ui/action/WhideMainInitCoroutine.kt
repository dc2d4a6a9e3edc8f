/*
 * Builds the main grid's contents. On IO it reads every saved AppInfo from the database, attaches
 * each app's icon, and appends an add-app entry last. It then switches to Main so loadAppList can
 * wrap each entry in an AppItem for the adapter. WhideMainInitCoroutine exposes the same work as a
 * suspend block for launch.
 */
package app.ui.action

import app.privacy.AppIconLoader
import com.ralterix.hidden.ui.main.WhideMainFragment
import com.whcy.hiddensoftwareassistant.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.model.AppItem

suspend fun initWhideMain(fragment: WhideMainFragment) {
    withContext(Dispatchers.IO) {
        val appItems: MutableList<Any> = ArrayList()
        // instance!! throws NullPointerException if the database holder has not been set up before
        // this runs.
        val allApps = AppDatabaseHolder.instance!!.appDao().getAll()
        for (appInfo in allApps) {
            // Icons load one by one on the IO thread, so the wait grows with the number of saved
            // apps.
            appInfo.icon = AppIconLoader.loadIcon(fragment.requireContext(), appInfo.packageName)
            appItems.add(appInfo)
        }
        // Trailing entry for adding an app
        val addAppInfo = AppInfo(appName = "添加应用")
        addAppInfo.icon = fragment.resources.getDrawable(R.drawable.ic_main_add)
        // It is added after the loop, so the add entry always sits at the end of the grid.
        appItems.add(addAppInfo)

        withContext(Dispatchers.Main) {
            loadAppList(fragment, appItems)
        }
    }
}

/** initWhideMain as a coroutine block (launch(block = ...)). */
class WhideMainInitCoroutine(private val fragment: WhideMainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = initWhideMain(fragment)
}

/** Shows [appItems] (AppInfo each: the saved apps, then the add entry) in the fragment's grid. */
fun loadAppList(fragment: WhideMainFragment, appItems: List<Any>) {
    // The cast holds only because initWhideMain adds nothing but AppInfo objects; any other
    // element throws ClassCastException.
    fragment.adapter.setList(appItems.map { AppItem(it as AppInfo) })
}
