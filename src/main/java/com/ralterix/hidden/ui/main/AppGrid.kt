/*
 * Helpers for the grid of saved apps backed by the app database: reading the list with icons,
 * inserting, deleting and launching. The database calls run on Dispatchers.IO, so callers can use
 * them from the main thread. Each helper dereferences AppDatabaseHolder.instance with !!, so that
 * instance has to be set first.
 */
package com.ralterix.hidden.ui.main

import androidx.fragment.app.Fragment
import app.privacy.AppIconLoader
import app.util.Checks
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.model.AppItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The saved apps in the order added, each with its icon: the cells of an app grid. Reads on IO. */
suspend fun Fragment.loadAppList(): MutableList<AppItem> = withContext(Dispatchers.IO) {
    // Icons are not stored, so every load fetches the icon again for each saved app.
    AppDatabaseHolder.instance!!.appDao().getAll().map { appInfo ->
        appInfo.icon = AppIconLoader.loadIcon(requireContext(), appInfo.packageName)
        AppItem(appInfo)
    }.toMutableList()
}

/** Stores an app the user added (on IO). */
suspend fun saveApp(appInfo: AppInfo) = withContext(Dispatchers.IO) {
    AppDatabaseHolder.instance!!.appDao().insert(appInfo)
}

/** Removes a saved app (on IO). */
suspend fun deleteSavedApp(appItem: AppItem) = withContext(Dispatchers.IO) {
    AppDatabaseHolder.instance!!.appDao().delete(appItem.appInfo)
}

/** Opens a saved app; an app that is no longer installed gets the uninstalled toast. */
fun launchSavedApp(fragment: Fragment, appItem: AppItem) {
    // getLaunchIntentForPackage returns null for a package that is not installed or has no
    // launcher activity; that case leads to the toast.
    val intent = fragment.requireContext().packageManager.getLaunchIntentForPackage(appItem.appInfo.packageName)
    if (intent != null) {
        fragment.startActivity(intent)
    } else {
        Checks.showToast(fragment, "手机应用已卸载无法使用")
    }
}
