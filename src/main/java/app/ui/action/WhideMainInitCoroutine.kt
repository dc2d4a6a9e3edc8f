package app.ui.action

import app.privacy.AppIconLoader
import com.ralterix.hidden.ui.main.WhideMainFragment
import com.whcy.hiddensoftwareassistant.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import m4.AppDatabaseHolder
import o4.AppInfo

suspend fun initWhideMain(fragment: WhideMainFragment) {
    withContext(Dispatchers.IO) {
        val appItems: MutableList<Any> = ArrayList()
        // The !! throws NullPointerException if the database holder has not been set yet.
        val allApps = AppDatabaseHolder.database!!.appDao().getAll()
        for (appInfo in allApps) {
            // requireContext throws if the fragment detaches while this IO work runs.
            appInfo.icon = AppIconLoader.loadIcon(fragment.requireContext(), appInfo.packageName)
            appItems.add(appInfo)
        }
        // Trailing entry for adding an app
        val addAppInfo = AppInfo("添加应用", 5)
        addAppInfo.icon = fragment.resources.getDrawable(R.drawable.ic_main_add)
        appItems.add(addAppInfo)

        withContext(Dispatchers.Main) {
            loadAppList(fragment, appItems)
        }
    }
}
